/*
 * Used as a no-argument callback, this opens a preview of one media file with the map view's
 * context. Image files open the photo preview, and any other type falls through to the video
 * preview.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFileType
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.CacheMapView
import com.renritia.ic.gxnrmonitorappTzx.modules.media.ui.PhotoPreviewActivity
import com.renritia.ic.gxnrmonitorappTzx.modules.media.ui.VideoPreviewActivity

class MediaPreviewPaddingAction(private val view: CacheMapView, private val file: MediaFile):()->Unit{
    override fun invoke() {
        // The call is skipped without notice if mMapView is null.
        view.mMapView?.let {
            if (file.type== MediaFileType.MEDIA_FILE_TYPE_IMAGE){
                PhotoPreviewActivity.routerPhotoPreview(it.context,file.path)
            }else{
                VideoPreviewActivity.routerVideoPreview(it.context,file.path)
            }
        }
    }
}
