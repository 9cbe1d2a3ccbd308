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

// Each request shows a progress dialog, runs its request inside a coroutine scope,
// dismisses the dialog when done, and reports failure or success to the callbacks.

/**
 * 登录接口
 * @param context: 上下文
 * @param body: body
 * @param onFail: 请求回调，请求失败
 * @param onSucceed: 请求回调，请求成功
 */
inline fun postLogin(
    context: Context,
    body: HashMap<String, Any>,
    crossinline onFail: (Throwable) -> Unit = { },
    crossinline onSucceed: (NetBeen<LoginBeen>) -> Unit
) {
    val method = NetMethod.POST
    val url = "/milestone-api/api/login"
    val isShowToast = true
    val isDialog = true
    val cacheMode = CacheMode.REQUEST_THEN_READ
    //开始请求
    var dialog: BubbleDialog? = null
    // The dialog is built only for a live Activity; for any other Context it stays null and the
    // later dismiss calls do nothing.
    if (context is Activity && context.isDestroyed.not()) {
        dialog =
            BubbleDialog(context, "请求中..")
        dialog.show()
    }
    scopeNet {
        val result = when (method) {
            NetMethod.GET -> {
                Get<NetBeen<LoginBeen>>(url) {
                    setCacheMode(cacheMode)
                }.await()
            }

            // With method fixed to POST, only this branch runs; the GET branch would send no body.
            NetMethod.POST -> {
                Post<NetBeen<LoginBeen>>(url) {
                    setCacheMode(cacheMode)
                    json(body)
                }.await()
            }

            NetMethod.PUT -> {
                Put<NetBeen<LoginBeen>>(url) {
                    setCacheMode(cacheMode)
                    json(body)
                }.await()
            }

            NetMethod.DELETE -> {
                Delete<NetBeen<LoginBeen>>(url) {
                    setCacheMode(cacheMode)
                    json(body)
                }.await()
            }

            else -> null
        }//Http请求
        //请求执行完毕，加载框消失（关闭加载框应带上 请求出错）
        if (isDialog) {
            // Dismissal is skipped once the Activity is destroyed, so its window is never touched.
            if (context is Activity && context.isDestroyed.not()) {
                dialog?.dismiss()
            }
        }
        // A null result calls neither onSucceed nor onFail, so the caller gets no callback at all.
        if (result != null) {
            //请求不为空
            //请求成功
            onSucceed(result)
        }
    }.catch {
        //请求失败
        handleResponseException(it)
        // The toast is shown only when the exception carries a message, but onFail below runs
        // either way.
        if (it.message != null && isShowToast) {
            toast(it.message)//异常提示
        }
        // This second dismiss is needed because a failing await skips the dismiss in the success
        // path.
        if (isDialog) {
            if (context is Activity && context.isDestroyed.not()) {
                dialog?.dismiss()
            }
        }
        // An exception thrown inside onSucceed also lands in this catch, so onFail can run after
        // onSucceed.
        onFail(it)
    }
}


/**
 * 登录接口
 * @param context: 上下文
 * @param body: body
 * @param onFail: 请求回调，请求失败
 * @param onSucceed: 请求回调，请求成功
 */
inline fun postLoginCaptcha(
    context: Context,
    body: HashMap<String, Any>,
    crossinline onFail: (Throwable) -> Unit = { },
    crossinline onSucceed: (NetBeen<LoginBeen>) -> Unit
) {
    val method = NetMethod.POST
    val url = "/milestone-api/api/loginCaptcha"
    val isShowToast = true
    val isDialog = true
    val cacheMode = CacheMode.REQUEST_THEN_READ
    //开始请求
    var dialog: BubbleDialog? = null
    if (context is Activity && context.isDestroyed.not()) {
        dialog =
            BubbleDialog(context, "请求中..")
        dialog.show()
    }
    scopeNet {
        val result = when (method) {
            NetMethod.GET -> {
                Get<NetBeen<LoginBeen>>(url) {
                    setCacheMode(cacheMode)
                }.await()
            }

            NetMethod.POST -> {
                Post<NetBeen<LoginBeen>>(url) {
                    setCacheMode(cacheMode)
                    json(body)
                }.await()
            }

            NetMethod.PUT -> {
                Put<NetBeen<LoginBeen>>(url) {
                    setCacheMode(cacheMode)
                    json(body)
                }.await()
            }

            NetMethod.DELETE -> {
                Delete<NetBeen<LoginBeen>>(url) {
                    setCacheMode(cacheMode)
                    json(body)
                }.await()
            }

            else -> null
        }//Http请求
        //请求执行完毕，加载框消失（关闭加载框应带上 请求出错）
        if (isDialog) {
            if (context is Activity && context.isDestroyed.not()) {
                dialog?.dismiss()
            }
        }
        // As in postLogin, a null result triggers no callback.
        if (result != null) {
            //请求不为空
            //请求成功
            onSucceed(result)
        }
    }.catch {
        //请求失败
        handleResponseException(it)
        if (it.message != null && isShowToast) {
            toast(it.message)//异常提示
        }
        if (isDialog) {
            if (context is Activity && context.isDestroyed.not()) {
                dialog?.dismiss()
            }
        }
        // A throw from onSucceed also reaches here, so onFail can follow it.
        onFail(it)
    }
}
