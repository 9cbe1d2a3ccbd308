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

suspend inline fun<reified R> CoroutineScope.easyNet(
    method: NetMethod?,
    url: String,
    isDialog: Boolean,
    context: Context?,
    dialog: Ref.ObjectRef<BubbleDialog?>,
    cacheMode: CacheMode,
    body: HashMap<String, Any>,
    onSucceed: (R) -> Unit) {
    val result : R? = when(method) {
        NetMethod.GET -> {
            // GET ignores body; only POST, PUT and DELETE send it as JSON.
            Get<R>(url) {
                setCacheMode(cacheMode)
            }.await()
        }
        NetMethod.POST -> {
            Post<R>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
        }
        NetMethod.PUT -> {
            Put<R>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
        }
        NetMethod.DELETE -> {
            Delete<R>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
        }
        else -> null
    }
    if (isDialog && context is Activity) {
        // The dialog is dismissed after the request returns, and only while its Activity is not
        // destroyed.
        if(!context.isDestroyed) dialog.element?.dismiss()
    }
    // A null result, including one from a null method, never reaches onSucceed.
    result?.let(onSucceed)
}
