/*
 * Runs each submitted Runnable on the main thread via a main-Looper Handler.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.utils

import android.os.Handler
import android.os.Looper

class MainExecutor : ThreadExecutor(Handler(Looper.getMainLooper())) {
    override fun execute(runnable: Runnable) {
        handler.post(runnable)
    }
}
