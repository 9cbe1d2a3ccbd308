package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PictureListItem
import com.renritia.ic.gxnrmonitorappTzx.modules.media.ui.PhotoPreviewActivity

/**
 * Opens the photo preview for one picture item; a null url is passed on as an empty string.
 */
internal class OpenPhotoPreview(
    private val context: Context,
    private val mediaFile: PictureListItem
) : Function0<Unit> {
    override fun invoke() {
        PhotoPreviewActivity.routerPhotoPreview(context, mediaFile.url ?: "")
    }
}
