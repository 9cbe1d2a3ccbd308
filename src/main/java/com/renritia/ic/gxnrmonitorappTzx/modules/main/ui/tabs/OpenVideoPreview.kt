package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context

import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PictureListItem
import com.renritia.ic.gxnrmonitorappTzx.modules.media.ui.VideoPreviewActivity

class OpenVideoPreview(private val context: Context, private val mediaFiles: List<MediaFile>, private val index: Int) :
    () -> Unit {
    /** Same as the photo action for one picture item, but routes to the video preview screen. */
    constructor(context: Context, mediaFile: PictureListItem) : this(context, listOf(MediaFile(path = mediaFile.url ?: "", type = null)), 0)

    override fun invoke() {

        // The index is looked up only on click; an index outside mediaFiles throws at that point.
        VideoPreviewActivity.routerVideoPreview(context, mediaFiles[index].path)
    }
}
