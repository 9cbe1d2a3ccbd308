package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.drake.net.utils.scopeNet
import com.drake.tooltip.toast
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen

/**
 * 重置密码短信验证码
 */
public fun rePwSmsCaptcha(
    context: Context,
    mobile: String,
    onSucceed: ((it: NetBeen<LoginBeen>) -> Unit),
) {
    val url = "/milestone-api/api/user/rePwSmsCaptcha"

    val parMap = hashMapOf<String, Any>()
    parMap.put("mobile", mobile)

    val method = NetMethod.POST
    val cacheMode = CacheMode.REQUEST_THEN_READ
    // 请求期间在仍存活的 Activity 上显示加载框
    var dialog: BubbleDialog? = null
    // With a non-Activity context, dialog stays null and the later dismiss calls do nothing.
    if (context is Activity && !context.isDestroyed) {
        dialog = BubbleDialog(context, "请求中..")
        dialog.show()
    }
    scopeNet {
        val result = Post<NetBeen<LoginBeen>>(url) {
            setCacheMode(cacheMode)
            json(parMap)
        }.await()
        // Re-check because the Activity may have been destroyed while the request was awaited, and
        // its dialog window would then be gone.
        if (context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
        // Reached only after the response parses as NetBeen<LoginBeen>. Any failure goes to catch,
        // so onSucceed is never called on error.
        onSucceed(result)
    }.catch {
        handleResponseException(it)
        // Exceptions without a message show no toast.
        if (it.message != null) {
            toast(it.message)
        }
        if (context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
    }
}

/**
 * 注册账户
 */
public fun postRegister(
    context: Context,
    body: HashMap<String, Any>,
    onSucceed: ((it: NetBeen<LoginBeen>) -> Unit),
) {
    val url = "/milestone-api/api/register"

    val method = NetMethod.POST
    val cacheMode = CacheMode.REQUEST_THEN_READ
    // 请求期间在仍存活的 Activity 上显示加载框
    var dialog: BubbleDialog? = null
    if (context is Activity && !context.isDestroyed) {
        dialog = BubbleDialog(context, "请求中..")
        dialog.show()
    }
    scopeNet {
        val result = Post<NetBeen<LoginBeen>>(url) {
            setCacheMode(cacheMode)
            json(body)
        }.await()
        // Same destroyed-Activity check, since the request can outlive the screen.
        if (context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
        onSucceed(result)
    }.catch {
        handleResponseException(it)
        if (it.message != null) {
            toast(it.message)
        }
        if (context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
    }
}
