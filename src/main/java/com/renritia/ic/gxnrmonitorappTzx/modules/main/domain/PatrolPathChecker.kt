/*
 * Calls the model's patrol path check with the context every 30 seconds, starting at once, until
 * its coroutine is cancelled.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import android.content.Context
import kotlinx.coroutines.delay

internal class PatrolPathChecker(
    private val model: HomeViewModel,
    private val context: Context
) {
    suspend operator fun invoke() {
        // 开启定时器
        while (true) {
            model.checkPatrolPath(context)
            delay(30000)
        }
    }
}
