/*
 * Holds one report and the display fields derived from it. merge() rebuilds mediaFiles, mapBean
 * and selectProblem from the raw mediaList, geometry, area and problemType fields. Until merge()
 * runs, those fields keep their defaults, and mediaFiles holds a single logo entry. The status
 * codes -1 to 3 decide the label, the location permission and whether the report counts as
 * finished.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.data

import com.google.gson.Gson
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFileType
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.toProblemTypeStr

data class ReportBean(
    var id: String = "",
    val createTime: String = "",
    val status: Int = -1,
    val geometry: String? = null,
    val problemType: String? = null,
    val problemTypeStr: String = "",
    val area: String? = null,
    var mediaList: List<PictureListItem>? = null,
    val historicTaskList: List<historicTaskItem>? = null,
    val problemName: String? = null,
    var relevanceId: String? = null,
    var location: String? = "",
    var patrolPathId:String = "",
    var mapBean: MapBean = MapBean(),
    var selectProblem: ProblemTypeBeen.ProblemTypeItem = ProblemTypeBeen.ProblemTypeItem(),
    var mediaFiles: List<MediaFile> = listOf(
        MediaFile(type = MediaFileType.MEDIA_FILE_TYPE_LOGO)
    ),
) {

    fun merge() {
        // A null mediaList gives an empty list, so the default logo entry is dropped.
        mediaFiles = mediaList?.map { it.toMediaFile() } ?: listOf()
        // Only statuses 2 and 3 skip the trailing logo entry. For example, status 1 with two media
        // items gives three entries.
        if (status != 2 && status != 3) mediaFiles =
            mediaFiles + MediaFile(type = MediaFileType.MEDIA_FILE_TYPE_LOGO)
        mapBean = MapBean(geometryJson = geometry ?: "", yswtfwmj = area ?: "")
        selectProblem = ProblemTypeBeen.ProblemTypeItem(
            problemType?.let { it.toProblemTypeStr() } ?: "", problemType ?: ""
        )

    }

    fun statusStr(): String {
        // Any code outside -1..3 falls to the else label.
        return when (status) {
            -1 -> "未上传"
            0 -> "已保存"
            1 -> "办理中"
            2 -> "已办结"
            3 -> "已销号"
            else -> "未知"
        }
    }

    // 是否允许定位
    val isLoaction: Boolean
        get() = status == -1

    fun isFinish(): Boolean {
        return status == 2||status ==3
    }

    /**
     * Serializes the current mediaFiles, so call it after merge() to include the converted media.
     */
    fun toMediaFilesJson(): String {
        return Gson().toJson(mediaFiles)
    }

    fun initProblemExtend(): HashMap<String, String> {
        var map: HashMap<String, String> = hashMapOf()
        // Null values are stored as empty strings, so the map never holds null.
        map["relevanceId"] = relevanceId ?: ""
        map["location"] = location ?: ""
        return map
    }


    data class historicTaskItem(
        val comment: String? = null,
    )
}
