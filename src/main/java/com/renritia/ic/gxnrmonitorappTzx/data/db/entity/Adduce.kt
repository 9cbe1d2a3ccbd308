/*
 * Room entity for the adduce table. An id of 0 lets Room assign the key on insert, and both
 * timestamps default to the time the object is built, not the insert time.
 */
package com.renritia.ic.gxnrmonitorappTzx.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "adduce")
data class Adduce(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    val onlineId:String,
    @ColumnInfo(name = "media_files_json")
    var mediaFilesJson: String,
    var state: Int = -1,
    @ColumnInfo(name = "geometry_json")
    val geometryJson: String = "",
    @ColumnInfo(name = "create_time")
    val createTime: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "update_time")
    val updateTime: Long = System.currentTimeMillis(),
    var extend:String=""
)
