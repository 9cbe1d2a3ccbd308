package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.Delete
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.Put
import com.drake.net.cache.CacheMode
import com.drake.net.utils.scopeNet
import com.drake.tooltip.dialog.BubbleDialog
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.data.AppUpdateBean

// App version helpers: a request for the latest version, and a request for
// the current version that also reports failures.
// Each one runs its request through the shared network scope, shows a toast
// for errors, and dismisses the progress dialog when done.

fun updateVersion(
    onSucceed: (NetBeen<AppUpdateBean>) -> Unit
) {
    val url = "/milestone-api/api/appversion"
    val method = NetMethod.GET
    val body = HashMap<String, Any?>()
    // REQUEST_THEN_READ asks the network first and reads the cached response only if that request
    // fails.
    val cacheMode = CacheMode.REQUEST_THEN_READ
    val isShowToast = true
    val isShowDialog = true
    val context: Context? = null
    var dialog: BubbleDialog? = null
    scopeNet {
        // With method fixed to GET, only the first branch runs. GET sends no body, while the other
        // verbs send it as JSON.
        val result: NetBeen<AppUpdateBean>? = when (method) {
            NetMethod.GET -> Get<NetBeen<AppUpdateBean>>(url) {
                setCacheMode(cacheMode)
            }.await()
            NetMethod.POST -> Post<NetBeen<AppUpdateBean>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.PUT -> Put<NetBeen<AppUpdateBean>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.DELETE -> Delete<NetBeen<AppUpdateBean>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            else -> null
        }
        // The dialog is dismissed only for a live Activity context, so the window of a destroyed
        // Activity is never touched.
        if (isShowDialog && context is Activity && !context.isDestroyed)
            dialog?.dismiss()
        // A null result, from an unmatched method, calls neither callback.
        result?.let {
            onSucceed.invoke(it)
        }
    }.catch {
        it.handleResponseException()
        // A failure without a message shows no toast.
        it.message?.let { msg ->
            if (isShowToast) {
                toast(msg)
            }
        }
        if (isShowDialog && context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
    }
}

/**
 * Same flow as updateVersion, but failures are also passed to onFail.
 */
fun currentVersion(
    onFail: (Throwable) -> Unit = {},
    onSucceed: (NetBeen<AppUpdateBean>) -> Unit
) {
    val url = "/milestone-api/api/appversion/current"
    val method = NetMethod.GET
    val body = HashMap<String, Any?>()
    val cacheMode = CacheMode.REQUEST_THEN_READ
    val isShowToast = true
    val isShowDialog = true
    val context: Context? = null
    var dialog: BubbleDialog? = null
    scopeNet {
        val result: NetBeen<AppUpdateBean>? = when (method) {
            NetMethod.GET -> Get<NetBeen<AppUpdateBean>>(url) {
                setCacheMode(cacheMode)
            }.await()
            NetMethod.POST -> Post<NetBeen<AppUpdateBean>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.PUT -> Put<NetBeen<AppUpdateBean>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.DELETE -> Delete<NetBeen<AppUpdateBean>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            else -> null
        }
        if (isShowDialog && context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
        result?.let {
            onSucceed.invoke(it)
        }
    }.catch {
        it.handleResponseException()
        it.message?.let { msg->
            if (isShowToast)
                toast(msg)
        }
        if (isShowDialog && context is Activity && !context.isDestroyed)
            dialog?.dismiss()
        // onFail runs last, after the toast and dialog handling, and its default does nothing.
        onFail.invoke(it)
    }
}
