/*
 * Callback that passes the media file at the given index, together with the context, to the report
 * view model's subMediaFile; the index must lie within mediaFiles, since list access throws
 * otherwise.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.ProblemReportViewModel

class SubMediaFileAction(private val reportViewModel: ProblemReportViewModel,
                          private val context: Context,
                        private val mediaFiles: List<MediaFile>,
                          private val index:Int):()->Unit {
    override fun invoke() {
        reportViewModel.subMediaFile(context,mediaFiles[index])
    }
}
