/*
 * Suspends while decrementing captchaLimitTime once per second until it reaches zero, then sets it
 * back to LIMIT_TIME.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 倒计时 suspend 函数。
 *
 * 在协程上下文循环递减 captchaLimitTime，直至 0 后重置为 60。
 */
suspend fun captchaCountdown(captchaLimitTime: MutableState<Int>) {
    while (captchaLimitTime.value > 0) {
        captchaLimitTime.value--
        delay(1000L)
    }
    captchaLimitTime.value = LIMIT_TIME
}
