package com.renritia.ic.gxnrmonitorappTzx.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

//用户实体，仅保存到本地
@Entity(tableName = "user")
data class User(
    @PrimaryKey val id: Int = 0,
    val userId: String?,
    val pwd: String?,
)
