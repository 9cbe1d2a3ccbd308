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
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import com.hikvision.open.app.model.PreviewUrls

/**
 * 获取预览地址
 */
fun getPreviewUrl(
    context: Context?,
    body: HashMap<String, Any?>,
    onFail: (Throwable) -> Unit = {},
    onSucceed: (NetBeen<PreviewUrls>) -> Unit,
) {
    val method = NetMethod.POST
    // The network is tried first, and the cache is read only if that request fails, so onSucceed
    // may receive a cached response.
    val mode = CacheMode.REQUEST_THEN_READ
    val url = "/milestone-api/api/camera/hikvision/getPreviewUrls"
    val isDialog = false
    val isShowToast = true
    var dialog: BubbleDialog? = null
    scopeNet {
        // Dispatch the request according to the HTTP method
        val res: NetBeen<PreviewUrls>? = when (method) {
            // A GET sends no body, so body is ignored here. Since method is fixed to POST, only
            // the POST branch runs.
            NetMethod.GET -> Get<NetBeen<PreviewUrls>>(url) {
                setCacheMode(mode)
            }.await()
            NetMethod.POST -> Post<NetBeen<PreviewUrls>>(url) {
                setCacheMode(mode)
                json(body)
            }.await()
            NetMethod.PUT -> Put<NetBeen<PreviewUrls>>(url) {
                setCacheMode(mode)
                json(body)
            }.await()
            NetMethod.DELETE -> Delete<NetBeen<PreviewUrls>>(url) {
                setCacheMode(mode)
                json(body)
            }.await()
            else -> null
        }
        // Dismiss only while the Activity is alive, because touching the window of a destroyed
        // Activity can throw.
        if (isDialog && context is Activity && !context.isDestroyed) dialog?.dismiss()
        // A null result calls neither onSucceed nor onFail.
        res?.let { onSucceed(it) }
    }.catch {
        // Shared handling runs first, then a toast only when there is a message, and the caller's
        // onFail runs last.
        handleResponseException(it)
        if (it.message != null && isShowToast) toast(it.message)
        if (isDialog && context is Activity && !context.isDestroyed) dialog?.dismiss()
        onFail(it)
    }
}

/**
 * 云台操作
 */
fun control(
    context: Context? = null,
    body: HashMap<String, Any?>,
    onFail: (Throwable) -> Unit = {},
    onSucceed: (NetBeen<Any>) -> Unit,
) {
    val method = NetMethod.POST
    val mode = CacheMode.REQUEST_THEN_READ
    val url = "/milestone-api/api/camera/hikvision/controlPTZ"
    val isDialog = false
    val isShowToast = true
    var dialog: BubbleDialog? = null
    scopeNet {
        // Dispatch the request according to the HTTP method
        val res: NetBeen<Any>? = when (method) {
            NetMethod.GET -> Get<NetBeen<Any>>(url) {
                setCacheMode(mode)
            }.await()
            NetMethod.POST -> Post<NetBeen<Any>>(url) {
                setCacheMode(mode)
                json(body)
            }.await()
            NetMethod.PUT -> Put<NetBeen<Any>>(url) {
                setCacheMode(mode)
                json(body)
            }.await()
            NetMethod.DELETE -> Delete<NetBeen<Any>>(url) {
                setCacheMode(mode)
                json(body)
            }.await()
            else -> null
        }
        if (isDialog && context is Activity && !context.isDestroyed) dialog?.dismiss()
        // As above, a null result triggers no callback at all.
        res?.let { onSucceed(it) }
    }.catch {
        handleResponseException(it)
        if (it.message != null && isShowToast) toast(it.message)
        if (isDialog && context is Activity && !context.isDestroyed) dialog?.dismiss()
        onFail(it)
    }
}
