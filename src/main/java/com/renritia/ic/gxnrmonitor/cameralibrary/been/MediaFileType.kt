package com.renritia.ic.gxnrmonitor.cameralibrary.been

/**
 * The kinds of media a MediaFile can hold: logo, image or video.
 */
enum class MediaFileType {
    MEDIA_FILE_TYPE_LOGO,            //logo
    MEDIA_FILE_TYPE_IMAGE,
    MEDIA_FILE_TYPE_VIDEO,
}
