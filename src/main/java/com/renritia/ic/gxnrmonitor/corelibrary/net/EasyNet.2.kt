package com.renritia.ic.gxnrmonitor.corelibrary.net

import android.app.Activity
import android.content.Context
import com.drake.net.Delete
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.Put
import com.drake.net.cache.CacheMode
import com.drake.tooltip.dialog.BubbleDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * Runs onScope with the request's Deferred, then dismisses the dialog after onScope returns, even
 * when no request was sent.
 */
suspend inline fun <reified R> CoroutineScope.scopeEasyNet(
    method: NetMethod?,
    noinline onScope: suspend CoroutineScope.(Deferred<R>) -> Unit,
    url: String?,
    isDialog:Boolean,
    context: Context?,
    dialog: Ref.ObjectRef<BubbleDialog?>,
    cacheMode: CacheMode?,
    body: HashMap<String, Any?>?
) {

    // A null method falls to the empty else branch, so nothing is sent.
    when (method) {
        NetMethod.GET -> {
            // GET ignores body; only POST, PUT and DELETE send it as JSON.
            onScope(Get<R>(url ?: "", block = {
                cacheMode?.let { setCacheMode(it) }
            }))
        }

        NetMethod.POST -> {
            onScope(Post<R>(url ?: "", block = {
                cacheMode?.let { setCacheMode(it) }
                json(body)
            }))

        }

        NetMethod.PUT -> {
            onScope(Put<R>(url ?: "", block = {
                cacheMode?.let { setCacheMode(it) }
                json(body)
            }))

        }

        NetMethod.DELETE -> {
            onScope(Delete<R>(url ?: "", block = {
                cacheMode?.let { setCacheMode(it) }
                json(body)
            }))
        }

        else -> {

        }
    }

    // Only dismiss the loading dialog while its Activity is still alive
    if (isDialog) {
        // Any non-Activity context leaves the dialog showing.
        if (context is Activity) {
            if (!context.isDestroyed) {
                dialog.element?.dismiss()
            }
        }


    }
}
