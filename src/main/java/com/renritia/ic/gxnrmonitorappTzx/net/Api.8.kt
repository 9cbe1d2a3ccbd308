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
import com.renritia.ic.gxnrmonitor.lib.multiplepicker.AddressBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean
import kotlinx.coroutines.CoroutineScope

// Each request runs on the IO dispatcher and is awaited; GET sends only the cache mode,
// the other verbs also send the body.

fun region(
    context: Context,
    pid:String,
    onSucceed: (NetBeen<List<AddressBean>>) -> Unit
) {
    val url = "/milestone-api/api/sys/region/list?pid=${pid}"
    val method: NetMethod = NetMethod.GET
    val body: HashMap<String, Any> = HashMap()
    val cacheMode = CacheMode.READ_THEN_REQUEST
    val isDialog = true
    val isShowToast = true

    // Only a live Activity gets a loading dialog; any other Context runs the request with none.
    val dialog: BubbleDialog? =
        if (context is Activity && !context.isDestroyed && isDialog == true) {
            BubbleDialog(context, "请求中..").apply { show() }
        } else {
            null
        }

    scopeNet {
        val s = when (method.ordinal) {
            NetMethod.GET.ordinal -> Get<NetBeen<List<AddressBean>>>(url) { setCacheMode(cacheMode) }.await()
            NetMethod.POST.ordinal -> Post<NetBeen<List<AddressBean>>>(url) { setCacheMode(cacheMode); json(body) }.await()
            NetMethod.PUT.ordinal -> Put<NetBeen<List<AddressBean>>>(url) { setCacheMode(cacheMode); json(body) }.await()
            NetMethod.DELETE.ordinal -> Delete<NetBeen<List<AddressBean>>>(url) { setCacheMode(cacheMode); json(body) }.await()
            else -> null
        }

        // The dialog is dismissed only while its Activity is still alive; otherwise the dismiss is
        // skipped.
        if (isDialog && context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
        // s is null only when the method matches no branch, and then onSucceed is never called.
        s?.let {
            onSucceed.invoke(it)
        }
    }.catch {
        handleResponseException(it)
        // A failure with a null message gets no toast, but handleResponseException still runs
        // first.
        if (isShowToast && it.message != null) {
            toast(it.message)
        }
        if (isDialog && context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
    }
}
suspend inline fun CoroutineScope.report(
    url: String,
    method: NetMethod?,
    body: HashMap<String, Any>?,
):NetBeen<ReportBean> {
    val cacheMode = CacheMode.WRITE
    // A null method has a null ordinal, so it matches no branch and falls through to a GET without
    // a body.
    val s = when (method?.ordinal) {
        NetMethod.GET.ordinal -> Get<NetBeen<ReportBean>>(url) { setCacheMode(cacheMode) }.await()
        NetMethod.POST.ordinal -> Post<NetBeen<ReportBean>>(url) { setCacheMode(cacheMode); json(body) }.await()
        NetMethod.PUT.ordinal -> Put<NetBeen<ReportBean>>(url) { setCacheMode(cacheMode); json(body) }.await()
        NetMethod.DELETE.ordinal -> Delete<NetBeen<ReportBean>>(url) { setCacheMode(cacheMode); json(body) }.await()
        else -> Get<NetBeen<ReportBean>>(url) { setCacheMode(cacheMode) }.await()

    }

    // Exceptions from await are not caught here and reach the caller's scope.
    return s
}

suspend fun CoroutineScope.reportFlowStart(
    id:String,):NetBeen<Any> {
    val body = hashMapOf<String, Any>("id" to id)
    val cacheMode = CacheMode.WRITE
    val method = NetMethod.POST
    val url = "/milestone-api/flow/tzxreport/start"
    // method is fixed to POST, so only the POST branch runs, sending {"id": id} as JSON.
    val s = when (method.ordinal) {
        NetMethod.GET.ordinal -> Get<NetBeen<Any>>(url) { setCacheMode(cacheMode) }.await()
        NetMethod.POST.ordinal -> Post<NetBeen<Any>>(url) { setCacheMode(cacheMode); json(body) }.await()
        NetMethod.PUT.ordinal -> Put<NetBeen<Any>>(url) { setCacheMode(cacheMode); json(body) }.await()
        NetMethod.DELETE.ordinal -> Delete<NetBeen<Any>>(url) { setCacheMode(cacheMode); json(body) }.await()
        else -> Get<NetBeen<Any>>(url) { setCacheMode(cacheMode) }.await()

    }

    return s
}
