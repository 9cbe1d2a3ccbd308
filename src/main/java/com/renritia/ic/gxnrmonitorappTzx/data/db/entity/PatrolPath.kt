package com.renritia.ic.gxnrmonitorappTzx.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

//巡护路线实体
@Entity(tableName = "patrol_paths")
data class PatrolPath(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    var netId: String = "",
    var startPatrolTime: Long = System.currentTimeMillis(),
    var endPatrolTime: Long,
    var userId: String?,
    var distance: Long?,
    var patrolPathJson: String, // 巡护路线json数据
    val createTime: Long = System.currentTimeMillis(),
    val updateTime: Long = System.currentTimeMillis(),
    var state: Int = 0, // 0-未网络传输 1-本地保存就全部保存成功  2-网络同步路线文件成功   3-路线和问题同步都是成功
    var extend:String = "",//删除标识：2-本地已删除但是存在于服务器，3-服务器已经不存在的

)
