package com.renritia.ic.gxnrmonitor.corelibrary.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 倒计时 suspend 函数。
 *
 * 在协程上下文循环递减 captchalimtTime，直至 0 后重置为 60。
 */
suspend fun captchaCountdown(captchalimtTime: MutableState<Int>) {
    while (captchalimtTime.value > 0) {
        // Decrements before the delay, so starting at 60 shows 59 immediately.
        captchalimtTime.value--
        delay(1000L)
    }
    captchalimtTime.value = 60
}
