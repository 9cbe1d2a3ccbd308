/*
 * Fetches the problem-type name table once, when the view model is created, and exposes it through
 * problemTypes.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import androidx.lifecycle.ViewModel

import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemTypeBeen
import com.renritia.ic.gxnrmonitorappTzx.net.problemTypeList

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 公共业务viewModel
 */
class SystemViewModel : ViewModel() {
    //加载一次病害类型的名称
    var problemTypes = MutableStateFlow(ProblemTypeBeen())

    init {
        problemTypeList {
            // A null payload falls back to an empty table, and the result is also shared through
            // staticProblemTypeBeen.
            problemTypes.value = it.data ?: ProblemTypeBeen()
            staticProblemTypeBeen = problemTypes.value
        }
    }

}
