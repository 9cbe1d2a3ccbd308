package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PictureListItem
import com.renritia.ic.gxnrmonitorappTzx.modules.media.ui.VideoPreviewActivity

internal class OpenVideoPreview(
    private val context: Context,
    private val mediaFile: PictureListItem
) : Function0<Unit> {
    /**
     * Same as the photo action, but routes to the video preview screen.
     */
    override fun invoke() {
        VideoPreviewActivity.routerVideoPreview(context, mediaFile.url ?: "")
    }
}
