/*
 * Callback that selects a problem type by assigning the given item as the value of the report view
 * model's selectProblemTypeFlow.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemTypeBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.ProblemReportViewModel

class SelectProblemTypeAction(private val reportViewModel: ProblemReportViewModel,
                              private val itemProblem: ProblemTypeBeen.ProblemTypeItem):()->Unit {
    override fun invoke() {
        reportViewModel.selectProblemTypeFlow.value = itemProblem
    }
}
