/*
 * Exposes statistics as a state flow that starts from a default Statistics and is replaced
 * whenever restLoad's fetch returns data.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import androidx.lifecycle.ViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.Statistics
import com.renritia.ic.gxnrmonitorappTzx.net.getStatistics
import kotlinx.coroutines.flow.MutableStateFlow

class MyViewModel : ViewModel() {
    var statisticsFlow = MutableStateFlow(Statistics())

    fun restLoad() {
        getStatistics {
            // Null data keeps the old value.
            it.data?.let { data ->
                statisticsFlow.value = data
            }
        }
    }
}
