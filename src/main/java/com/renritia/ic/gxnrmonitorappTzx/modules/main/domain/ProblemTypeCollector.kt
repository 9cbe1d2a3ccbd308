/*
 * A flow collector that writes each emitted problem type item into the view model's report bean as
 * the selected problem.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemTypeBeen.ProblemTypeItem
import kotlinx.coroutines.flow.FlowCollector

class ProblemTypeCollector(private val model: ProblemReportViewModel):FlowCollector<ProblemTypeItem>{
    override suspend fun emit(value: ProblemTypeItem) {
        model.reportBean.selectProblem = value
    }
}
