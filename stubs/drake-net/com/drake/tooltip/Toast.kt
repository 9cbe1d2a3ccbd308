/*
 * Stand-in for the com.drake.tooltip library (not served by a reachable registry): the toast and the progress
 * dialog that this project calls, written from the project's calls.
 */
package com.drake.tooltip

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast

private fun application(): Application? = runCatching {
    Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
}.getOrNull()

/** Shows [msg] as a short toast on the main thread; a null or empty message shows nothing. */
fun toast(msg: CharSequence?) {
    if (msg.isNullOrEmpty()) return
    val app = application() ?: return
    Handler(Looper.getMainLooper()).post { Toast.makeText(app, msg, Toast.LENGTH_SHORT).show() }
}

@JvmName("toastText")
fun CharSequence?.toast() = toast(this)
