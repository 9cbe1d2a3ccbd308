/*
 * Opens the photo preview screen for the file at index in the given list.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context

import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitorappTzx.modules.media.ui.PhotoPreviewActivity

internal class OpenAdducePhotoPreview(
    private val context: Context,
    private val mediaFiles: List<MediaFile>,
    private val index: Int
):Function0<Unit> {
	override fun invoke() {
		// index must lie within mediaFiles, otherwise the list lookup throws before any screen
		// opens.
		PhotoPreviewActivity.routerPhotoPreview(context, mediaFiles[index].path)
	}
}
