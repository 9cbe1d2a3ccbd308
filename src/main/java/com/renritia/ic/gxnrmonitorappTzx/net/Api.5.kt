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

//退出登录
//有进度条和默认异常提示
fun userLogout(
    context: Context,
    onFail: (Throwable) -> Unit = {},
    onSucceed: (NetBeen<Any>) -> Unit
) {
    val method = NetMethod.POST
    val url = "/milestone-api/api/logout"
    val body = HashMap<String, Any?>()
    val cacheMode = CacheMode.REQUEST_THEN_READ
    // The dialog stays null unless the context is a live Activity, so the later dismiss calls do
    // nothing.
    var dialog: BubbleDialog? = null

    //请求中弹窗
    if (context is Activity && !context.isDestroyed) {
        dialog = BubbleDialog(context, "请求中..")
        dialog.show()
    }

    scopeNet {
        // GET only sets the cache mode; the other methods also send the body
        val result: NetBeen<Any>? = when (method) {
            NetMethod.GET -> Get<NetBeen<Any>>(url) {
                setCacheMode(cacheMode)
            }.await()
            NetMethod.POST -> Post<NetBeen<Any>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.PUT -> Put<NetBeen<Any>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.DELETE -> Delete<NetBeen<Any>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            else -> null
        }
        // The dialog is dismissed only while the Activity is still alive, because the response can
        // arrive after it has been destroyed.
        if (context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
        // The result is null only through the else branch, and then neither onSucceed nor onFail
        // runs.
        if (result != null) {
            onSucceed(result)
        }
    }.catch {
        //处理异常
        handleResponseException(it)
        //默认Toast提示
        it.message?.let { it1 -> toast(it1) }
        //请求中弹窗
        if (context is Activity && !context.isDestroyed) {
            // Failures also close the dialog, so it never stays open.
            dialog?.dismiss()
        }
        //异常回调
        onFail(it)
    }
}
