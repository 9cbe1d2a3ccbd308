/*
 * Issues one HTTP call with the Net library's Get, Post, Put or Delete, all using one cache mode,
 * and suspends until it completes; the caller holds the dialog in a shared reference.
 */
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

// Sends the request for the given method, then dismisses the loading dialog if one was shown.
internal suspend inline fun <reified T> CoroutineScope.easyNetReadThenRequest(
    method: NetMethod?, url: String?, isDialog: Boolean, context: Context?,
    dialog: Ref.ObjectRef<BubbleDialog?>, cacheMode: CacheMode, body: HashMap<String, Any?>
) {
    // A null method matches no branch, so no request is made, but the dialog is still dismissed.
    when (method) {
        NetMethod.GET -> {
            // GET sends no body, so body is ignored here; a null url is passed on as an empty
            // string.
            val data = Get<T>(url ?: "") {
                setCacheMode(cacheMode)
            }
            data.await()
        }
        NetMethod.POST -> {
            val data = Post<T>(url ?: "") {
                setCacheMode(cacheMode)
                json(body)
            }
            data.await()
        }
        NetMethod.PUT -> {
            val data = Put<T>(url ?: "") {
                setCacheMode(cacheMode)
                json(body)
            }
            data.await()
        }
        NetMethod.DELETE -> {
            val data = Delete<T>(url ?: "") {
                setCacheMode(cacheMode)
                json(body)
            }
            data.await()
        }
        else ->{}
    }
    // Dismissal is skipped when the context is not an Activity or that Activity is already
    // destroyed.
    if (isDialog) {
        if (context is Activity) {
            if (!context.isDestroyed) {
                dialog.element?.dismiss()
            }
        }
    }
}
