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
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen

// This part of the file holds the two password-related network calls of the API
// layer. Each one shows a waiting dialog while its request runs, reports failures
// as a toast, and passes a successful response to the caller's callback.
 

/**
 * 修改密码
 * @param context Context
 * @param body HashMap<String, Any>
 * @param onSucceed Function1<[@kotlin.ParameterName] NetBeen<LoginBeen>, Unit>
 */
fun rePassword(
    context: Context,
    body: HashMap<String, Any>,
    onSucceed: (NetBeen<LoginBeen>) -> Unit
) {
    val method = NetMethod.PUT
    val cacheMode = CacheMode.REQUEST_THEN_READ
    // No dialog is shown for a non-Activity context or a destroyed Activity, so it stays null.
    val bubbleDialog =
        if (context is Activity && !context.isDestroyed) BubbleDialog(context, "请求中..")
            .apply { this.show() } else null
    // The same string serves as the request path and the cache key.
    val cacheKey = "/milestone-api/api/user/rePassword"
    scopeNet {
        // Only GET sends no body; every other method sends the body as JSON
        val await = when (method) {
            NetMethod.GET -> Get<NetBeen<LoginBeen>>(cacheKey, block = {
                setCacheMode(cacheMode)
            }).await()
            NetMethod.POST -> Post<NetBeen<LoginBeen>>(cacheKey, block = {
                setCacheMode(cacheMode)
                json(body)
            }).await()
            NetMethod.PUT -> Put<NetBeen<LoginBeen>>(cacheKey, block = {
                setCacheMode(cacheMode)
                json(body)
            }).await()
            NetMethod.DELETE -> Delete<NetBeen<LoginBeen>>(cacheKey, block = {
                setCacheMode(cacheMode)
                json(body)
            }).await()
            else -> null
        }
        // The dismiss is skipped once the Activity is destroyed, because its window is gone and
        // the dialog can no longer be detached from it.
        if (bubbleDialog != null && context is Activity && !context.isDestroyed) {
            bubbleDialog.dismiss()
        }
        // The result is null only when the method matches none of the four branches. In that case
        // the dialog still closes but the callback never runs.
        if (await != null) {
            // This runs inside the scope, so an exception thrown by the callback also ends up in
            // the catch block below.
            onSucceed(await)
        }
    }.catch {
        it.handleResponseException()
        if (it.message != null) {
            toast(it.message)
        }
        // This dismiss is needed because an error thrown by the request skips the dismiss in the
        // success path, which would leave the dialog showing.
        if (context is Activity && !context.isDestroyed) {
            bubbleDialog?.dismiss()
        }
    }
}
 

/**
 * 更改密码
 * @param context Context
 * @param body HashMap<String, Any>
 * @param onSucceed Function1<[@kotlin.ParameterName] NetBeen<LoginBeen>, Unit>
 */
fun updatePassword(
    context: Context,
    body: HashMap<String, Any>,
    onSucceed: (NetBeen<LoginBeen>) -> Unit
) {
    val method = NetMethod.PUT
    val cacheMode = CacheMode.REQUEST_THEN_READ
    val bubbleDialog =
        if (context is Activity && !context.isDestroyed) BubbleDialog(context, "请求中..")
            .apply { this.show() } else null
    val cacheKey = "/milestone-api/api/user/updatePassword"
    scopeNet {
        // Only GET sends no body; every other method sends the body as JSON
        val await = when (method) {
            NetMethod.GET -> Get<NetBeen<LoginBeen>>(cacheKey, block = {
                setCacheMode(cacheMode)
            }).await()
            NetMethod.POST -> Post<NetBeen<LoginBeen>>(cacheKey, block = {
                setCacheMode(cacheMode)
                json(body)
            }).await()
            NetMethod.PUT -> Put<NetBeen<LoginBeen>>(cacheKey, block = {
                setCacheMode(cacheMode)
                json(body)
            }).await()
            NetMethod.DELETE -> Delete<NetBeen<LoginBeen>>(cacheKey, block = {
                setCacheMode(cacheMode)
                json(body)
            }).await()
            else -> null
        }
        // The dismiss is skipped once the Activity is destroyed, because its window is gone.
        if (bubbleDialog != null && context is Activity && !context.isDestroyed) {
            bubbleDialog.dismiss()
        }
        if (await != null) {
            onSucceed(await)
        }
    }.catch {
        it.handleResponseException()
        if (it.message != null) {
            toast(it.message)
        }
        // An error from the request skips the dismiss in the success path, so the dialog is closed
        // here as well.
        if (context is Activity && !context.isDestroyed) {
            bubbleDialog?.dismiss()
        }
    }
}
