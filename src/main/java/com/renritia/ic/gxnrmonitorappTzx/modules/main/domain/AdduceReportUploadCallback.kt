/*
 * Adapts an upload result into view-model work: as a (Boolean, Map<String, String>) -> Unit
 * function object it can serve as a plain callback, and each call starts a coroutine in the view
 * model's scope.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.drake.tooltip.toast
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile

import kotlinx.coroutines.launch

// Called when the COS upload finishes: continues with the MinIO upload, or keeps the report locally on failure.
internal class AdduceReportUploadCallback(
    private val viewModel: AdduceReportViewModel,
    private val dialog: BubbleDialog,
    private val updateFiles: List<MediaFile>,
    private val onSuccess: () -> Unit,
    private val context: Context
) : (Boolean, Map<String, String>) -> Unit {
    override fun invoke(
        isSuccess: Boolean,
        cosDoneMap: Map<String, String>
    ) {
        viewModel.viewModelScope.launch {
            if (isSuccess) {
                // This callback neither dismisses the dialog nor calls onSuccess itself here; both
                // are passed on to uploadMinio along with cosDoneMap.
                uploadMinio(
                    this,
                    viewModel,
                    updateFiles,
                    dialog,
                    onSuccess,
                    context,
                    cosDoneMap
                )
            } else {
                toast("上报失败，已经保存本地")
                // On failure the dialog is closed before the report is saved with -1, and
                // onSuccess is never called.
                dialog.dismiss()
                viewModel.saveAdduce(-1)
            }
        }
    }
}
