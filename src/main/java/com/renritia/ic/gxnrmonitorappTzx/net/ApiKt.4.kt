package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.Delete
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.Put
import com.drake.net.cache.CacheMode
import com.drake.net.utils.scopeNet
import com.drake.tooltip.toast
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean

/**
 * 获取问题信息
 */
fun issueinfo(
    context: Context? = null,
    id: String = "",
    onFail: (e: Throwable) -> Unit = {},
    onSucceed: (result: NetBeen<AdduceBean>) -> Unit
) {
    val url = "/milestone-api/api/issueinfo/$id"
    val method = NetMethod.GET
    val body = hashMapOf<String, Any?>()
    val cacheMode = CacheMode.REQUEST_THEN_READ
    var dialog: BubbleDialog? = null
    // The dialog is shown only for a live Activity. A null or non-Activity context gets no dialog,
    // so dialog stays null and the later dismiss calls do nothing.
    if (context is Activity && !context.isDestroyed) {
        dialog = BubbleDialog(context, "请求中..")
        dialog.show()
    }

    scopeNet {
        // Dispatch the request according to the HTTP method
        val result: NetBeen<AdduceBean>? = when (method) {
            NetMethod.GET -> Get<NetBeen<AdduceBean>>(url) {
                setCacheMode(cacheMode)
            }.await()
            NetMethod.POST -> Post<NetBeen<AdduceBean>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.PUT -> Put<NetBeen<AdduceBean>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.DELETE -> Delete<NetBeen<AdduceBean>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            else -> null
        }
        // The dismiss is skipped once the Activity is destroyed, so its window is not touched.
        if (context is Activity && !context.isDestroyed) dialog?.dismiss()
        // onSucceed runs only for a non-null result. The else branch yields null, and then neither
        // onSucceed nor onFail is called.
        result?.let(onSucceed)
    }.catch { e: Throwable ->
        handleResponseException(e)
        // Errors without a message still reach onFail, just without a toast.
        if (e.message != null) toast(e.message)
        if (context is Activity && !context.isDestroyed) dialog?.dismiss()
        onFail(e)
    }
}
