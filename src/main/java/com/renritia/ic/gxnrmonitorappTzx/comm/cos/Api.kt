/*
 * Fetches the temporary COS upload configuration and passes the parsed NetBeen<CosKeys> to the
 * caller's callback. The request runs in a scopeNet coroutine, the when on the method value
 * chooses the verb builder, and failures go to the catch block, which calls
 * handleResponseException and may show a toast.
 */
package com.renritia.ic.gxnrmonitorappTzx.comm.cos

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

/**
 * 获取 COS 资源上传配置
 *
 * @param onSucceed (NetBeen<CosKeys>) -> Unit 请求成功后回调 `response` 数据
 */
fun cosKey(
    onSucceed: (NetBeen<CosKeys>) -> Unit
) {
    val method = NetMethod.GET
    val url = "/milestone-admin/sys/oss/upload/temp/conf"
    val body = HashMap<String, Any?>()
    // REQUEST_THEN_READ tries the network first and falls back to the cached copy when the request
    // fails.
    val cacheMode = CacheMode.REQUEST_THEN_READ
    val isShowToast = true
    val isDialog = true
    val context: Context? = null
    var dialog: BubbleDialog? = null
    scopeNet {
        // Because method is fixed to GET, only the first branch runs; the other branches would
        // send body as JSON.
        val result: NetBeen<CosKeys>? = when (method) {
            NetMethod.GET -> Get<NetBeen<CosKeys>>(url) {
                setCacheMode(cacheMode)
            }.await()
            NetMethod.POST -> Post<NetBeen<CosKeys>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.PUT -> Put<NetBeen<CosKeys>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.DELETE -> Delete<NetBeen<CosKeys>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            else -> null
        }
        // Only dismiss the dialog while its host activity is still alive
        if (isDialog) {
            if (context != null && context is Activity && !context.isDestroyed) {
                dialog?.dismiss()
            }
        }
        // A null result, which only the else branch produces, skips the callback without raising
        // an error.
        if (result != null) {
            onSucceed(result)
        }
    }.catch {
        handleResponseException(it)
        // A toast appears only when the exception carries a message.
        if (it.message != null && isShowToast) {
            toast(it.message)
        }
        if (isDialog) {
            if (context != null && context is Activity && !context.isDestroyed) {
                dialog?.dismiss()
            }
        }
    }
}
