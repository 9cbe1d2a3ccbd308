/*
 * Opens a preview for one media file. It picks the photo or the video preview screen by the file
 * type and starts it with the map view's context.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFileType
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.CacheMapView
import com.renritia.ic.gxnrmonitorappTzx.modules.media.ui.PhotoPreviewActivity
import com.renritia.ic.gxnrmonitorappTzx.modules.media.ui.VideoPreviewActivity

internal class PaddingDataFirstPreviewAction(
    private val cacheMapView: CacheMapView,
    private val file: MediaFile
) : () -> Unit {
    override fun invoke() {
        // If the map view is null, the action does nothing.
        cacheMapView.mMapView?.apply {
            if (file.type == MediaFileType.MEDIA_FILE_TYPE_IMAGE) {
                PhotoPreviewActivity.routerPhotoPreview(context, file.path)
            } else {
                VideoPreviewActivity.routerVideoPreview(context, file.path)
            }
        }
    }
}
