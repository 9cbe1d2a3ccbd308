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

/**
 * 发送验证码
 * @param context Context
 * @param mobile String
 * @param onSucceed (NetBeen<LoginBeen>) -> Unit
 */
fun loginSmsCaptcha(
    context: Context,
    mobile: String,
    onSucceed: (NetBeen<LoginBeen>) -> Unit,
) {
    val body = hashMapOf<String, Any>(
        "mobile" to mobile,//手机号码
    )
    // The method is fixed, so the when below always takes the POST branch.
    val method = NetMethod.POST
    val cacheMode = CacheMode.REQUEST_THEN_READ
    val path = "/milestone-api/api/loginSmsCaptcha"
    var dialog: BubbleDialog? = null
    // The dialog is shown only for a live Activity, because a dialog needs an Activity window.
    if (context is Activity && !context.isDestroyed) {
        dialog = BubbleDialog(context, "请求中..")//等待中的dialog。
        dialog.show()
    }
    // Both the success path and the catch path dismiss the dialog, so it closes whether or not the
    // request fails.
    scopeNet {
        // GET 只带缓存模式，其余请求方式同时提交 body
        val data: NetBeen<LoginBeen>? = when (method) {
            NetMethod.GET -> Get<NetBeen<LoginBeen>>(path) {
                setCacheMode(cacheMode)
            }.await()
            NetMethod.POST -> Post<NetBeen<LoginBeen>>(path) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.PUT -> Put<NetBeen<LoginBeen>>(path) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.DELETE -> Delete<NetBeen<LoginBeen>>(path) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            else -> null
        }
        // 关闭等待框
        if (context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
        // Data is null only when the method is none of the four handled, and then onSucceed is
        // skipped.
        if (data != null) {
            onSucceed.invoke(data)
        }

    }.catch {
        it.handleResponseException()//处理报错内容
        if (it.message != null) {
            toast(it.message)
        }
        // 关闭等待框
        if (context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }

    }

}

/**
 * 上传运动轨迹
 */
fun postPatrolpath(
    context: Context,
    isDialog: Boolean,
    body: HashMap<String, Any>,
    onCatch: (Throwable) -> Unit = {},
    onScope: suspend CoroutineScope.(Deferred<NetBeen<PatrolpathRet>?>) -> Unit
) {
    val method = NetMethod.POST
    val cacheMode = CacheMode.WRITE
    val path = "/milestone-api/api/patrolpath/saveOrUpdate"
    var dialog: BubbleDialog? = null
    // The dialog appears only when the caller passes isDialog, and it must be a live Activity.
    if (isDialog && context is Activity && !context.isDestroyed) {
        //判断context是不是Activity，且没有被销毁
        dialog = BubbleDialog(context, "请求中..")//等待中的dialog。
        dialog.show()
    }
    scopeNet {
        // onScope gets the unawaited Deferred, and the dialog is dismissed only after onScope
        // returns, so it stays up while onScope awaits.
        when (method) {
            NetMethod.GET -> onScope.invoke(this, Get<NetBeen<PatrolpathRet>>(path) {
                setCacheMode(cacheMode)
            })//回调
            NetMethod.POST -> onScope.invoke(this, Post<NetBeen<PatrolpathRet>>(path) {
                setCacheMode(cacheMode)
                json(body)
            })//回调
            NetMethod.PUT -> onScope.invoke(this, Put<NetBeen<PatrolpathRet>>(path) {
                setCacheMode(cacheMode)
                json(body)
            })//回调
            NetMethod.DELETE -> onScope.invoke(this, Delete<NetBeen<PatrolpathRet>>(path) {
                setCacheMode(cacheMode)
                json(body)
            })//回调
            else -> {}
        }
        // 关闭等待框
        if (isDialog && context is Activity && !context.isDestroyed) {
            //判断context是不是Activity，且没有被销毁
            dialog?.dismiss()
        }

    }.catch {//异常处理
        it.handleResponseException()//处理报错内容
        if (it.message != null) {
            toast(it.message)
        }
        // 关闭等待框
        if (isDialog && context is Activity && !context.isDestroyed) {
            //判断context是不是Activity，且没有被销毁
            dialog?.dismiss()
        }
        // onCatch runs after the toast and the dismissal, so the dialog is already closed when the
        // caller reacts to the error.
        onCatch(it)
    }
}
