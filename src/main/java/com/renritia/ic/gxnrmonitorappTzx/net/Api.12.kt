package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.drake.net.utils.scopeNet
import com.drake.tooltip.dialog.BubbleDialog
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.Statistics

/**
 * 定位经纬度转地址
 */
fun postPatrolscopeGeocoder(
    context: Context,
    body: HashMap<String, Any>,
    onSucceed: (NetBeen<List<PatrolscopeBean>>) -> Unit
) {
    scopeNet {
        val result: NetBeen<List<PatrolscopeBean>>? =
            Post<NetBeen<List<PatrolscopeBean>>>("/milestone-api/api/patrolscope/geocoder") {
                setCacheMode(CacheMode.WRITE)
                json(body)
            }.await()
        // A null result skips onSucceed without error.
        result?.let { onSucceed(it) }
    }.catch {
        handleResponseException(it)
        if (it.message != null) toast(it.message)
    }
}

/**
 * 用户年度统计
 */
fun getStatistics(
    context: Context? = null,
    isDialog: Boolean = false,
    onSucceed: (NetBeen<Statistics>) -> Unit
) {
    var dialog: BubbleDialog? = null
    // A dialog needs a live Activity, so a null or non-Activity context silently skips it.
    if (isDialog && context != null && context is Activity && !context.isDestroyed) {
        dialog = BubbleDialog(context, "请求中..").apply { show() }
    }
    scopeNet {
        val result: NetBeen<Statistics>? =
            Get<NetBeen<Statistics>>("/milestone-api/api/user/yearCount") {
                // Falls back to the cached response when the request fails.
                setCacheMode(CacheMode.REQUEST_THEN_READ)
            }.await()

        // Dismiss only while the Activity is still alive; dialog is null whenever no dialog was
        // shown.
        if (isDialog && context is Activity && !context.isDestroyed) dialog?.dismiss()
        result?.let { onSucceed(it) }
    }.catch {
        handleResponseException(it)
        if (it.message != null) toast(it.message)
        // Failures dismiss the dialog too, so it never stays open after an error.
        if (isDialog && context is Activity && !context.isDestroyed) dialog?.dismiss()
    }
}
