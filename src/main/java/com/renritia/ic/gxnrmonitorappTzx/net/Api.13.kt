package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.Get
import com.drake.net.Patch
import com.drake.net.Post
import com.drake.net.Put
import com.drake.net.cache.CacheMode
import com.drake.net.utils.scopeNet
import com.drake.tooltip.dialog.BubbleDialog
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.WarningList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

// Posts a clock-in record for the given id, showing a progress dialog while the
// request runs, and hands a non-null result to onSucceed.
fun postClockIn(
    context: Context,
    id: String?,
    onSucceed: (NetBeen<Any>) -> Unit
) {
    val url = "/milestone-api/api/punchCard/" + id
    val method = NetMethod.POST
    val requestBody = hashMapOf<String, Any>()
    // The request goes to the network first and falls back to the cached copy if that request
    // fails.
    val cacheMode = CacheMode.REQUEST_THEN_READ
    var dialog: BubbleDialog? = null
    // The dialog is only created for an Activity that is not destroyed; otherwise it stays null
    // and the later dismiss calls do nothing.
    if (context is Activity) {
        // Activity中使用提示信息
        if (!context.isDestroyed) {
            dialog = BubbleDialog(context, "请求中..")
            dialog.show()
        }
    }
    var networkResponse: NetBeen<Any>? = null
    scopeNet {
        when (method) {
            NetMethod.GET -> {
                networkResponse = Get<NetBeen<Any>>(url) { setCacheMode(cacheMode) }.await()
            }
            NetMethod.POST -> {
                networkResponse = Post<NetBeen<Any>>(url) {
                    setCacheMode(cacheMode)
                    json(requestBody)
                }.await()
            }
            NetMethod.PUT -> {
                networkResponse = Put<NetBeen<Any>>(url) {
                    setCacheMode(cacheMode)
                    json(requestBody)
                }.await()
            }
            NetMethod.DELETE -> {
                networkResponse = Patch<NetBeen<Any>>(url) {
                    setCacheMode(cacheMode)
                    json(requestBody)
                }.await()
            }
        }

        // The dialog is dismissed before onSucceed runs, and only while the Activity is still
        // alive.
        if (context is Activity) {
            // Activity中关闭提示信息
            if (!context.isDestroyed) {
                dialog?.dismiss()
            }
        }
        // onSucceed is skipped when no response was produced.
        networkResponse?.let {
            onSucceed(it)
        }
    }.catch {
        handleResponseException(it)
        it.message?.let { it2 -> toast(it2) }
        if (context is Activity) {
            // Activity中关闭提示信息
            if (!context.isDestroyed) {
                dialog?.dismiss()
            }
        }
    }
}

// Requests one page of push warnings and passes the pending result to onScope.
fun listWarnings(
    pageNum: Int,
    pageSize: Int = 10,
    path: String = "",
    onScope: suspend CoroutineScope.(Deferred<NetBeen<WarningList>>) -> Unit
) {
    // For example, pageNum 2, path "p" and the default size give
    // /milestone-api/api/push/p/page?page=2&limit=10&order=desc&orderField=id&source=1.
    val url =
        "/milestone-api/api/push/" + path + "/page?page=$pageNum&limit=$pageSize&order=desc&orderField=id&source=1"
    val method = NetMethod.GET
    val requestBody = hashMapOf<String, Any>()
    val cacheMode = CacheMode.REQUEST_THEN_READ
    scopeNet {
        var networkResponse: Deferred<NetBeen<WarningList>>? = null
        when (method) {
            NetMethod.GET -> {
                // The Deferred is handed over unawaited, so onScope decides when to await it;
                // errors raised while awaiting inside onScope reach the catch below.
                networkResponse = Get<NetBeen<WarningList>>(url) { setCacheMode(cacheMode) }
                onScope(networkResponse)
            }
            NetMethod.POST -> {
                networkResponse = Post<NetBeen<WarningList>>(url) {
                    setCacheMode(cacheMode)
                    json(requestBody)
                }
                onScope(networkResponse)
            }
            NetMethod.PUT -> {
                networkResponse = Put<NetBeen<WarningList>>(url) {
                    setCacheMode(cacheMode)
                    json(requestBody)
                }
                onScope(networkResponse)
            }
            NetMethod.DELETE -> {
                networkResponse = Patch<NetBeen<WarningList>>(url) {
                    setCacheMode(cacheMode)
                    json(requestBody)
                }
                onScope(networkResponse)
            }
        }

    }.catch {
        handleResponseException(it)
        it.message?.let { it2 -> toast(it2) }
    }
}
