/*
 * Holds one picture or video entry whose coordinates arrive as strings, and converts it into the
 * camera library's MediaFile.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.data

import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFileType

data class PictureListItem(
    val id: String?,
    val longitude: String?,
    val latitude: String?,
    val angle: String?,
    val panoramaType: Int = 0,
    val mediaType: String,//media file type group
    val url: String?
) {
    companion object {
        const val MediaFileTypeKeyImage = "image"
        const val MediaFileTypeKeyVideo = "video"
    }

    fun toMediaFile(): MediaFile {
        return MediaFile(
            name = id ?: "",
            path = url ?: "",
            type = if (mediaType == MediaFileTypeKeyImage) MediaFileType.MEDIA_FILE_TYPE_IMAGE else MediaFileType.MEDIA_FILE_TYPE_VIDEO,
            longitude = longitude?.toDouble() ?: 0.0,
            latitude = latitude?.toDouble() ?: 0.0,
            angle = angle?.toDouble() ?: 0.0,
            panoramaType = panoramaType
        )
    }
}
