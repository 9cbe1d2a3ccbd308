/*
 * Applies a loaded report response. Its data replaces the view model's report bean, the selection
 * and media flows are reset from it, and the form is refilled.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean

class ReportBeanLoadHandler(private val model: ProblemReportViewModel):(NetBeen<ReportBean>)->Unit{
    override fun invoke(newProblem: NetBeen<ReportBean>){
        // A response whose data is null changes nothing.
        newProblem.data?.let { loadedProblem ->
            model.mediaFilesMergeJob?.cancel()
            model.anglesRedrawJob?.cancel()
            loadedProblem.merge()
            model.reportBean = loadedProblem
            model.selectProblemTypeFlow.value = model.reportBean.selectProblem
            model.mediaFilesFlow.value = model.reportBean.mediaFiles
            model.fillData()
        }
    }
}
