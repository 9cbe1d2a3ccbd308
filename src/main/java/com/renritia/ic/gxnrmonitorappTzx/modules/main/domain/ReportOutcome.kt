/*
 * Routes a report request's result. On success it goes on to the Minio upload and passes every
 * callback along. On failure it saves the problem locally, closes the dialog and calls onFail.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import android.content.Context
import com.drake.tooltip.dialog.BubbleDialog
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import kotlinx.coroutines.CoroutineScope

suspend fun reportOutcome(
    scope: CoroutineScope,
    value: Boolean,
    cosDoneMap: Map<String, String>?,
    model: ProblemReportViewModel,
    dialog: BubbleDialog,
    onFail: () -> Unit,
    updateFiles: List<MediaFile>,
    onSuccess: () -> Unit,
    context: Context
) {
    if (value) {
        scope.uploadMinio(model,updateFiles,dialog,onFail,onSuccess,context,cosDoneMap)
    } else {
        toast("上报失败，已经保存本地")
        model.saveProblem(-1)
        dialog.dismiss()
        onFail()
    }
}
