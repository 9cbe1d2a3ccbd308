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
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolpathRet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

// Starts the request and hands its deferred result to onScope; errors are
// toasted and passed to onCatch, the progress dialog is closed either way.
fun deletePatrolpath(
    context: Context,
    body: HashMap<String, Any>,
    onCatch: (Throwable) -> Unit = {},
    onScope: (suspend CoroutineScope.(Deferred<NetBeen<PatrolpathRet>>) -> Unit),
) {
    val url = "/milestone-api/api/patrolpath"
    val method = NetMethod.DELETE//请求方法
    val cacheMode = CacheMode.WRITE//缓存模式
    var bubbleDialog: BubbleDialog? = null
    // A dialog is shown only for a live Activity. Other contexts run without one, and the later
    // dismiss calls then do nothing.
    if (context is Activity) {
        if (!context.isDestroyed)
            bubbleDialog = BubbleDialog(context, "请求中..")
        bubbleDialog?.show()
    }
    scopeNet {
        when (method) {
            // GET sends no body. The map is sent as JSON only for POST, PUT and DELETE.
            NetMethod.GET -> onScope(Get<NetBeen<PatrolpathRet>>(url) {
                setCacheMode(cacheMode)
            })
            NetMethod.POST -> onScope(Post<NetBeen<PatrolpathRet>>(url) {
                setCacheMode(cacheMode)
                json(body)
            })
            NetMethod.PUT -> onScope(Put<NetBeen<PatrolpathRet>>(url) {
                setCacheMode(cacheMode)
                json(body)
            })
            // onScope gets the deferred before it is awaited, and the dialog closes as soon as
            // onScope returns. It stays up only while onScope awaits.
            NetMethod.DELETE -> onScope(Delete<NetBeen<PatrolpathRet>>(url) {
                setCacheMode(cacheMode)
                json(body)
            })
            else -> {}
        }
        if (true) {
            // Dismiss is skipped once the Activity is destroyed.
            if (context is Activity && !context.isDestroyed) {
                bubbleDialog?.dismiss()
            }
        }
    }.catch {
        if (true) handleResponseException(it)
        if (it.message != null) toast(it.message)
        if (true) {
            if (context is Activity && !context.isDestroyed) {
                bubbleDialog?.dismiss()
            }
        }
        // onCatch runs last, after the dialog is closed and any message has been toasted.
        onCatch(it)
    }
}

// Requests an SMS captcha for registration and passes a non-null result to onSucceed.
fun registerSmsCaptcha(
    context: Context,
    mobile: String,
    onSucceed: ((NetBeen<LoginBeen>) -> Unit)
) {
    val url = "/milestone-api/api/registerSmsCaptcha"
    val body = hashMapOf<String, Any>("mobile" to mobile)
    val method = NetMethod.POST//请求方法
    val cacheMode = CacheMode.REQUEST_THEN_READ//缓存模式
    var bubbleDialog: BubbleDialog? = null
    if (context is Activity) {
        if (!context.isDestroyed)
            bubbleDialog = BubbleDialog(context, "请求中..")
        bubbleDialog?.show()
    }
    scopeNet() {
        val res = when (method) {
            NetMethod.GET -> Get<NetBeen<LoginBeen>>(url) {
                setCacheMode(cacheMode)
            }.await()
            NetMethod.POST -> Post<NetBeen<LoginBeen>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.PUT -> Put<NetBeen<LoginBeen>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.DELETE -> Delete<NetBeen<LoginBeen>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            else -> null
        }
        if (true) {
            if (context is Activity && !context.isDestroyed) {
                bubbleDialog?.dismiss()
            }
        }
        // res is null only for a method outside the four branches, and then onSucceed is not
        // called.
        res?.let { net ->
            onSucceed.invoke(net)
        }
    }.catch {
        // Failures end here, so the caller never learns of an error.
        handleResponseException(it)
        if (it.message != null && true) toast(it.message)
        if (true) {
            if (context is Activity && !context.isDestroyed) {
                bubbleDialog?.dismiss()
            }
        }
    }
}
