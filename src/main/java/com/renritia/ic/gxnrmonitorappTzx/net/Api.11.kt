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
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.data.NotifyBean

/**
 * 推送通知
 */
fun notifyPush(
    onFail: (Throwable) -> Unit,
    onSucceed: (NetBeen<NotifyBean>) -> Unit) {

    val urlstr = "/milestone-api/api/app/notify"
    val method = NetMethod.GET
    val body = HashMap<String, Any?>()
    // REQUEST_THEN_READ asks the network first and falls back to the cached response only if the
    // request fails.
    val cacheMode = CacheMode.REQUEST_THEN_READ
    val context: Context? = null
    val isShowToast = true
    val isDialog = true
    var dialog: BubbleDialog? = null

    scopeNet {
        // Only GET sends no body; the other methods carry the (empty) body map
        val result: NetBeen<NotifyBean>? = when (method) {
            NetMethod.GET -> Get<NetBeen<NotifyBean>>(urlstr) {
                setCacheMode(cacheMode)
            }.await()
            NetMethod.POST -> Post<NetBeen<NotifyBean>>(urlstr) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.PUT -> Put<NetBeen<NotifyBean>>(urlstr) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.DELETE -> Delete<NetBeen<NotifyBean>>(urlstr) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            else -> null
        }
        // Dismissing only while the Activity is alive avoids touching the window of a destroyed
        // Activity.
        if (isDialog && context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
        // result is null only when method matches none of the four branches; then no callback
        // runs, not even onFail.
        if (result != null) {
            onSucceed(result)
        }
    }.catch {
        // The exception goes to handleResponseException before the toast and callbacks, so shared
        // error handling runs first.
        handleResponseException(it)
        if (it.message != null && isShowToast) {
            toast(it.message)
        }
        if (isDialog && context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
        // onFail runs last, after the toast and the dialog dismissal.
        onFail(it)
    }
}

/**
 * 区域查询
 */
fun patrolscope(
    context: Context,
    regionId: String?,
    onSucceed: (NetBeen<List<PatrolscopeBean>>) -> Unit
) {
    // A null regionId returns before any request, so onSucceed never runs and no toast appears.
    if(regionId==null)return
    // regionId is placed into the path as given.
    val urlstr = "/milestone-api/api/patrolscope/$regionId"
    val method = NetMethod.GET
    val body = HashMap<String, Any?>()
    val cacheMode = CacheMode.REQUEST_THEN_READ
    val isShowToast = true
    val isDialog = false
    var dialog: BubbleDialog? = null

    scopeNet {
        // Only GET sends no body; the other methods carry the (empty) body map
        val result: NetBeen<List<PatrolscopeBean>>? = when (method) {
            NetMethod.GET -> Get<NetBeen<List<PatrolscopeBean>>>(urlstr) {
                setCacheMode(cacheMode)
            }.await()
            NetMethod.POST -> Post<NetBeen<List<PatrolscopeBean>>>(urlstr) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.PUT -> Put<NetBeen<List<PatrolscopeBean>>>(urlstr) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.DELETE -> Delete<NetBeen<List<PatrolscopeBean>>>(urlstr) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            else -> null
        }
        if (isDialog && context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
        if (result != null) {
            onSucceed(result)
        }
    }.catch {
        // This function takes no failure callback, so the caller never hears of an error.
        handleResponseException(it)
        if (it.message != null && isShowToast) {
            toast(it.message)
        }
        if (isDialog && context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
    }
}
