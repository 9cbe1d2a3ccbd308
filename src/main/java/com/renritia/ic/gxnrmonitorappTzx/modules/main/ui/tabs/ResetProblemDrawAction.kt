/*
 * Callback that hands the reset of the problem drawing to the report view model's
 * resetProblemDraw, passing along the context and host view model it was built with.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.ProblemReportViewModel

class ResetProblemDrawAction(private val reportViewModel: ProblemReportViewModel,
                             private val context: Context,
                             private val hostVM:HostViewModel):()->Unit {
    override fun invoke() {
        reportViewModel.resetProblemDraw(context,hostVM)
    }
}
