/*
 * Adds one to the model's workingMinute each minute, first after a full minute, until the
 * coroutine is cancelled.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import kotlinx.coroutines.delay

internal class WorkingMinuteTicker(
    private val model: HomeViewModel
) {
   suspend operator fun  invoke() {
        delay(60000)
        // 累加
        while (true) {
            model.workingMinute.value++
            `delay`(60000)
        }
    }
}
