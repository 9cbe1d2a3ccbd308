/*
 * Adapts a (Boolean, Map<String, String>) callback into a coroutine: each invoke launches a job in
 * the view model's viewModelScope that hands the flag, map and all stored values to reportOutcome.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import kotlinx.coroutines.launch

/**
 * Can be passed anywhere a (Boolean, Map<String, String>) -> Unit callback is expected, and
 * carries everything reportOutcome needs.
 */
class ReportCosDoneCallback(
    val model: ProblemReportViewModel,
    val dialog: BubbleDialog,
    val onFail: () -> Unit,
    val updateFiles: List<MediaFile>,
    val onSuccess: () -> Unit,
    val context: Context
) : (Boolean, Map<String, String>) -> Unit {

    override fun invoke(success: Boolean, cosDoneMap: Map<String, String>) {
        // invoke returns before reportOutcome runs, and the job is cancelled once the view model
        // is cleared.
        model.viewModelScope.launch {
            reportOutcome(
                this,
                success,
                cosDoneMap,
                model,
                dialog,
                onFail,
                updateFiles,
                onSuccess,
                context,
            )
        }
    }
}
