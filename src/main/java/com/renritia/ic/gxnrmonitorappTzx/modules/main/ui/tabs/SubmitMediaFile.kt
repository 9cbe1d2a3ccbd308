/*
 * Wraps a media submission as a no-argument callback that, when invoked, picks the report view
 * model's upload method by type code and hands it the context and the file at index.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context

import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.AdduceReportViewModel

class SubmitMediaFile(private val type: String,private val reportViewModel: AdduceReportViewModel, private val context: Context, private val mediaFiles: List<MediaFile>, private val index: Int) :
    () -> Unit {

    override fun invoke() {
        // Any type other than these three codes makes invoke do nothing, and index is only read
        // here, so an out-of-range value throws at call time.
        when (type) {
            "JJ" -> {
                reportViewModel.subMediaFileJJ(context, mediaFiles[index])
            }

            "QJ" -> {
                reportViewModel.subMediaFileQJ(context, mediaFiles[index])
            }

            "LYTZ" -> {
                reportViewModel.subMediaFileLYTZ(context, mediaFiles[index])
            }
        }

    }
}
