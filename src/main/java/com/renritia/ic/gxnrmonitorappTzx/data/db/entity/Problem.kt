package com.renritia.ic.gxnrmonitorappTzx.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

//巡护问题实体
@Entity(tableName = "problems")
data class Problem(
    @PrimaryKey var id: String = System.currentTimeMillis().toString(),
    var onlineId:String,
    var patrolPathId:String = "",//问题所属的路线id
    val area:String,   //问题所在的辖区
    var dictLabel:String,
    var dictValue:String,
    var mediaFilesJson:String,//媒体文件字符串-[local_path_1,local_path_2,...]
    var state: Int =-1,//网络传输状态 -1-未传输 0-传输中，1-传输成功
    val createTime: Long = System.currentTimeMillis(),
    val updateTime: Long = System.currentTimeMillis(),
    var geometryJson:String = "",
    var extend:String = "",//删除标识：2-本地已删除但是存在于服务器，3-服务器已经不存在的
)
