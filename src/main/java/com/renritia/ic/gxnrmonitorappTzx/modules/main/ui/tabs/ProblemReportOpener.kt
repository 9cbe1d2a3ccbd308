/*
 * Wraps HostViewModel.openProblemReportDrawer as a one-argument function of a report, with the
 * host view model and context already bound.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context

import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

internal class ProblemReportOpener(
    private val hostVM: HostViewModel,
    private val context: Context
) : Function1<ReportBean, Unit> {
    override fun invoke(problem: ReportBean) {
        hostVM.openProblemReportDrawer(context, problem)
    }

}
