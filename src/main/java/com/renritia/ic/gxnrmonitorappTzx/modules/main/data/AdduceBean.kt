/*
 * AdduceBean holds one evidence record and turns it into the database entity Adduce.
 * mapPictureList sorts the pictures in mediaList into three MediaFile lists, and toAdduce then
 * saves those lists and the remark as JSON. Because toMediaFilesJson reads the three list fields
 * as they stand, mapPictureList should run before toAdduce, or else only the default placeholders
 * are saved.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.data

import com.google.gson.Gson
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFileType
import com.renritia.ic.gxnrmonitor.corelibrary.comm.toDateLong
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.Adduce

/**
 * Each of the three var list fields starts as a single LOGO placeholder and holds no real media
 * until mapPictureList replaces it.
 */
data class AdduceBean(
    val id: String = "",//举证编号
    val geometry: String? = null,//地图数据位置
    val createTime: String = "",
    val status: Int = 0,//0未下发，1未举证，2：已举证，3：补充举证，4：已补充举证，5：已审核 -1未上传
    val mediaList: List<PictureListItem>? = null,
    val opinion: String? = null,
    val polygonTypeName: String? = null,
    val remark: String? = "",
    val polygonCode: String? = "",
    var mediaFilesQJ: List<MediaFile> = listOf(MediaFile(type = MediaFileType.MEDIA_FILE_TYPE_LOGO)),
    var mediaFilesJJ: List<MediaFile> = listOf(MediaFile(type = MediaFileType.MEDIA_FILE_TYPE_LOGO)),
    var mediaFilesLYTZ: List<MediaFile> = listOf(MediaFile(type = MediaFileType.MEDIA_FILE_TYPE_LOGO))
) {

    fun mapPictureList() {
        val newmediaFilesQJ = mutableListOf<MediaFile>()
        val newmediaFilesLYTZ = mutableListOf<MediaFile>()
        val newmediaFilesJJ = mutableListOf<MediaFile>()
        // panoramaType 0 goes to QJ, 1 to LYTZ and 2 to JJ, and any other value is dropped. A null
        // mediaList leaves all three lists empty before the placeholder step.
        mediaList?.forEach {
            when (it.panoramaType) {
                0 -> newmediaFilesQJ.add(it.toMediaFile())
                1 -> newmediaFilesLYTZ.add(it.toMediaFile())
                2 -> newmediaFilesJJ.add(it.toMediaFile())
            }
        }
        //已审核时不追加默认的添加按钮
        if (status != 5) {
            // For example, status 2 with two type-0 pictures gives a QJ list of three entries
            // ending in LOGO, while status 5 gives just the two pictures.
            newmediaFilesQJ.add(MediaFile(type = MediaFileType.MEDIA_FILE_TYPE_LOGO))
        }
        // The field gets a new list instead of having the old one edited, so a caller still
        // holding the previous list won't see the change.
        mediaFilesQJ = newmediaFilesQJ

        if (status != 5) {
            newmediaFilesLYTZ.add(MediaFile(type = MediaFileType.MEDIA_FILE_TYPE_LOGO))
        }
        mediaFilesLYTZ = newmediaFilesLYTZ

        if (status != 5) {
            newmediaFilesJJ.add(MediaFile(type = MediaFileType.MEDIA_FILE_TYPE_LOGO))
        }
        mediaFilesJJ = newmediaFilesJJ
    }

    fun statusStr(): String {
        return when (status) {
            0 -> "未下发"
            1 -> "未举证"
            2 -> "已举证"
            5 -> "已审核"
            3 -> "补充举证"
            4 -> "已补充举证"
            -1 -> "未上传"
            else -> "未知"
        }
    }

    /**
     * A null geometry is stored as an empty string, and createTime is converted with toDateLong.
     */
    fun toAdduce(): Adduce {
        return Adduce(
            onlineId = id,
            geometryJson = geometry ?: "",
            createTime = createTime.toDateLong(),
            state = status,
            mediaFilesJson = toMediaFilesJson(),
            extend = Gson().toJson(initAdduceExtend())
        )
    }

    /**
     * The extend JSON carries only a remark key, with a null remark stored as an empty string.
     */
    fun initAdduceExtend(): HashMap<String, String> {
        var hashMap = HashMap<String, String>()
        hashMap["remark"] = remark ?: ""
        return hashMap
    }

    fun toMediaFilesJson(): String {
        return Gson().toJson(
            AdduceFiles(
                mediaFilesQJ = mediaFilesQJ,
                mediaFilesJJ = mediaFilesJJ,
                mediaFilesLYTZ = mediaFilesLYTZ
            )
        )
    }

    /**
     * True only when status is -1.
     */
    fun isLoaction():Boolean =status==-1

    /**
     * 举证文件列表
     */
    data class AdduceFiles(
        var mediaFilesQJ: List<MediaFile> = listOf(MediaFile(type = MediaFileType.MEDIA_FILE_TYPE_LOGO)),
        var mediaFilesJJ: List<MediaFile> = listOf(MediaFile(type = MediaFileType.MEDIA_FILE_TYPE_LOGO)),
        var mediaFilesLYTZ: List<MediaFile> = listOf(MediaFile(type = MediaFileType.MEDIA_FILE_TYPE_LOGO))
    )
}
