package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitorappTzx.modules.media.ui.VideoPreviewActivity

/**
 * The index must be within mediaFiles when this runs, or the lookup throws.
 */
class OpenVideoPreview(private val context: Context,private val mediaFiles: List<MediaFile>,private val index:Int) :
    () -> Unit {
    override fun invoke() {
        VideoPreviewActivity.routerVideoPreview(context,mediaFiles[index].path)
    }
}
