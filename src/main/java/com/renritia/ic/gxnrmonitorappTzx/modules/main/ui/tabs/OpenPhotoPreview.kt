/*
 * Callback that opens the photo preview route with the path of the media file at the given index;
 * the index must be within mediaFiles, or the list access throws.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PictureListItem
import com.renritia.ic.gxnrmonitorappTzx.modules.media.ui.PhotoPreviewActivity

class OpenPhotoPreview(private val context: Context,private val mediaFiles: List<MediaFile>,private val index:Int) :
    () -> Unit {
    /**
     * Single-picture form: wraps the item's url in a one-element list read at index 0; a null url
     * becomes an empty path.
     */
    constructor(context: Context, mediaFile: PictureListItem) : this(context, listOf(MediaFile(path = mediaFile.url ?: "", type = null)), 0)

    override fun invoke() {
        PhotoPreviewActivity.routerPhotoPreview(context,mediaFiles[index].path)
    }
}
