/*
 * Wraps server endpoints as top-level request functions. Each one builds a fixed path and
 * parameters, starts the request inside scopeNet and routes the outcome to caller callbacks. Most
 * of them show a BubbleDialog when given a live Activity, and dismiss it on both the success and
 * the failure path. Every failure goes through handleResponseException, then a toast when the
 * Throwable has a message, then an onCatch or onFail callback where the function takes one.
 * deletePatrolpath and listPatrolPathRecord hand the caller the unawaited Deferred rather than the
 * parsed result, so awaiting and its errors happen inside the caller's block in the same scope.
 */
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
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean
import com.renritia.ic.gxnrmonitorappTzx.modules.inspection.data.PatrolPathRecord
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean
import com.drake.net.Net
import com.drake.net.internal.NetDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

// Starts the request and hands its deferred result to onScope; errors are
// toasted and passed to onCatch, the progress dialog is closed either way.
fun deletePatrolpath(
    context: Context,
    body: HashMap<String, Any>,
    onCatch: (Throwable) -> Unit = {},
    onScope: (suspend CoroutineScope.(Deferred<NetBeen<PatrolpathRet>>) -> Unit),
) {
    // The caller's body map goes out as JSON with the DELETE request. The PatrolpathRet response
    // is parsed only when onScope awaits the Deferred.
    val url = "/milestone-api/api/patrolpath"
    val method = NetMethod.DELETE//请求方法
    val cacheMode = CacheMode.WRITE//缓存模式
    var bubbleDialog: BubbleDialog? = null
    // A dialog is created only for an Activity that is not yet destroyed. Any other Context, such
    // as an application context, runs the request with no dialog, and bubbleDialog stays null.
    if (context is Activity) {
        if (!context.isDestroyed)
            bubbleDialog = BubbleDialog(context, "请求中..")
        bubbleDialog?.show()
    }
    // onScope runs inside this scope. An exception from awaiting the Deferred, or one thrown by
    // onScope itself, lands in the catch block below instead of reaching the caller.
    scopeNet {
        when (method) {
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
            NetMethod.DELETE -> onScope(Delete<NetBeen<PatrolpathRet>>(url) {
                setCacheMode(cacheMode)
                json(body)
            })
            else -> {}
        }
        // The dismissal comes only after onScope returns, so the dialog stays up for as long as
        // the caller's block is awaiting or handling the response.
        if (true) {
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
        // onCatch runs last, after the toast and the dismissal, so the caller gets the failure
        // with the dialog already gone.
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
    // The server receives a one-field JSON object holding only the mobile number.
    val body = hashMapOf<String, Any>("mobile" to mobile)
    val method = NetMethod.POST//请求方法
    val cacheMode = CacheMode.WRITE//缓存模式
    var bubbleDialog: BubbleDialog? = null
    if (context is Activity) {
        if (!context.isDestroyed)
            bubbleDialog = BubbleDialog(context, "请求中..")
        bubbleDialog?.show()
    }
    scopeNet() {
        // await suspends until the response is parsed into NetBeen<LoginBeen>. A network or parse
        // failure throws here and skips both the dismissal and onSucceed below.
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
        res?.let { net ->
            onSucceed.invoke(net)
        }
    }.catch {
        // This function takes no failure callback, so the caller learns of an error only through
        // this toast.
        handleResponseException(it)
        if (it.message != null && true) toast(it.message)
        if (true) {
            if (context is Activity && !context.isDestroyed) {
                bubbleDialog?.dismiss()
            }
        }
    }
}

/**
 * 重置密码短信验证码
 */
public fun rePwSmsCaptcha(
    context: Context,
    mobile: String,
    onSucceed: ((it: NetBeen<LoginBeen>) -> Unit),
) {
    val url = "/milestone-api/api/user/rePwSmsCaptcha"

    // This is the same single-field body as registerSmsCaptcha, but it is posted to the
    // password-reset captcha path.
    val parMap = hashMapOf<String, Any>()
    parMap.put("mobile", mobile)

    val method = NetMethod.POST
    val cacheMode = CacheMode.WRITE
    // 请求期间在仍存活的 Activity 上显示加载框
    var dialog: BubbleDialog? = null
    if (context is Activity && !context.isDestroyed) {
        dialog = BubbleDialog(context, "请求中..")
        dialog.show()
    }
    scopeNet {
        // Post is called directly rather than through a method switch. The awaited result goes to
        // onSucceed with no null check.
        val result = Post<NetBeen<LoginBeen>>(url) {
            setCacheMode(cacheMode)
            json(parMap)
        }.await()
        if (context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
        onSucceed(result)
    }.catch {
        // As in registerSmsCaptcha, failures reach the user only as a toast, and no callback is
        // told.
        handleResponseException(it)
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
    // body is passed through unchanged as the JSON payload, so the caller decides which
    // registration fields are sent.
    val url = "/milestone-api/api/register"

    val method = NetMethod.POST
    val cacheMode = CacheMode.WRITE
    // 请求期间在仍存活的 Activity 上显示加载框
    var dialog: BubbleDialog? = null
    if (context is Activity && !context.isDestroyed) {
        dialog = BubbleDialog(context, "请求中..")
        dialog.show()
    }
    scopeNet {
        // A failed request throws out of await, so onSucceed is never reached and the catch block
        // does the dismissal.
        val result = Post<NetBeen<LoginBeen>>(url) {
            setCacheMode(cacheMode)
            json(body)
        }.await()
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
    val cacheMode = CacheMode.WRITE
    val bubbleDialog =
        if (context is Activity && !context.isDestroyed) BubbleDialog(context, "请求中..")
            .apply { this.show() } else null
    // cacheKey holds the request path and is passed as the URL argument to whichever verb branch
    // runs.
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
            // With method fixed to PUT, this branch carries the request, sending body as JSON.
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
        if (bubbleDialog != null && context is Activity && !context.isDestroyed) {
            bubbleDialog.dismiss()
        }
        // await can be null only when the else branch was taken. In that case onSucceed is
        // skipped, and the dialog is still closed above.
        if (await != null) {
            onSucceed(await)
        }
    }.catch {
        it.handleResponseException()
        if (it.message != null) {
            toast(it.message)
        }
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
    val cacheMode = CacheMode.WRITE
    val bubbleDialog =
        if (context is Activity && !context.isDestroyed) BubbleDialog(context, "请求中..")
            .apply { this.show() } else null
    // The flow matches rePassword step for step; only this endpoint path differs.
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
        // The null check on bubbleDialog lets it be dismissed directly. A dialog exists only if
        // the Activity was alive at the start, and it is dismissed only if that Activity is still
        // alive now.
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
        if (context is Activity && !context.isDestroyed) {
            bubbleDialog?.dismiss()
        }
    }
}

/**
 * 获取问题信息
 */
fun issueinfo(
    context: Context? = null,
    id: String = "",
    onFail: (e: Throwable) -> Unit = {},
    onSucceed: (result: NetBeen<AdduceBean>) -> Unit
) {
    // For id "42", the request goes to "/milestone-api/api/issueinfo/42"; the id is the only
    // per-call part of the URL.
    val url = "/milestone-api/api/issueinfo/$id"
    val method = NetMethod.GET
    // This empty map would be sent only by the non-GET branches.
    val body = hashMapOf<String, Any?>()
    // Under this cache mode the network is tried first, and a cached copy of an earlier response
    // is read if the request fails.
    val cacheMode = CacheMode.REQUEST_THEN_READ
    var dialog: BubbleDialog? = null
    if (context is Activity && !context.isDestroyed) {
        dialog = BubbleDialog(context, "请求中..")
        dialog.show()
    }

    scopeNet {
        // Dispatch the request according to the HTTP method
        val result: NetBeen<AdduceBean>? = when (method) {
            NetMethod.GET -> Get<NetBeen<AdduceBean>>(url) {
                setCacheMode(cacheMode)
            }.await()
            NetMethod.POST -> Post<NetBeen<AdduceBean>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.PUT -> Put<NetBeen<AdduceBean>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.DELETE -> Delete<NetBeen<AdduceBean>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            else -> null
        }
        if (context is Activity && !context.isDestroyed) dialog?.dismiss()
        // onSucceed receives the parsed bean only after the dialog has been handled, and only when
        // the switch produced a result.
        result?.let(onSucceed)
    }.catch { e: Throwable ->
        handleResponseException(e)
        if (e.message != null) toast(e.message)
        if (context is Activity && !context.isDestroyed) dialog?.dismiss()
        // onFail gets the same Throwable after the toast and the dismissal. Its default is a
        // no-op, so callers may omit it.
        onFail(e)
    }
}

// Report and patrol-path list requests.
// Each one builds its URL and body, starts the request in a scope, and handles
// the success and failure callbacks, including the optional waiting dialog.

fun report(
    context: Context? = null,
    id:String,
    onFail: (Throwable) -> Unit = {},
    onSucceed: (NetBeen<ReportBean>) -> Unit,
) {
    // For id "42", the URL becomes "/milestone-api/api/report/42", mirroring issueinfo but parsed
    // into ReportBean.
    val url = "/milestone-api/api/report/$id"
    val method = NetMethod.GET
    val params = hashMapOf<String, Any>()

    val  cacheMode =  CacheMode.REQUEST_THEN_READ
// 上报中

    var dlg: BubbleDialog? = null
    if (context is Activity && !context.isDestroyed) {
        dlg = BubbleDialog(context, "请求中..")
        dlg.show()
    }

    // The scope is kept in netTask so the catch handler can be attached in a separate statement
    // below.
    val netTask = scopeNet {
        val result: NetBeen<ReportBean>? = when (method) {
            NetMethod.GET -> {
                Get<NetBeen<ReportBean>>(url) { setCacheMode(cacheMode) }
                    .await()
            }

            NetMethod.POST -> {
                Post<NetBeen<ReportBean>>(url) { setCacheMode(cacheMode); json(params) }
                    .await()
            }

            NetMethod.PUT ->
                Put<NetBeen<ReportBean>>(url) { setCacheMode(cacheMode); json(params) }
                    .await()

            NetMethod.DELETE ->
                Delete<NetBeen<ReportBean>>(url) { setCacheMode(cacheMode); json(params) }
                    .await()
            else -> null
        }
        if (context is Activity && !context.isDestroyed) dlg?.dismiss()
        result?.let { onSucceed(it) }
    }

    netTask.catch { ex ->
        handleResponseException(ex)
        // The toast is shown only when the exception carries a message.
        ex.message?.let { toast(it) }
        if (context is Activity && !context.isDestroyed) dlg?.dismiss()
        // onFail runs after the dialog is dismissed, so the caller can show its own error UI.
        onFail(ex)
    }
}



fun listPatrolPathRecord(
    pageNum: Int,
    pageSize: Int = 10,
    onScope: suspend CoroutineScope.(Deferred<NetBeen<PatrolPathRecord>>) -> Unit,
) {
    // With pageNum 2 and the default pageSize 10, this gives
    // "/milestone-api/api/patrolpath/list?page=2&limit=10&order=desc&orderField=create_time",
    // meaning newest records first.
    val url = "/milestone-api/api/patrolpath/list?page=$pageNum" +
            "&limit=$pageSize" +
            "&order=desc" +
            "&orderField=create_time"

    val method = NetMethod.GET
    val params = hashMapOf<String, Any>()

    val  cacheMode =  CacheMode.REQUEST_THEN_READ
    // There is no Context or dialog here; loading UI, if any, is up to the caller's onScope block.
    val netTask = scopeNet {
        // The branches return the Deferred without awaiting it, so the request is already running
        // while onScope decides when to await.
        val result: Deferred<NetBeen<PatrolPathRecord>>? = when (method) {
            NetMethod.GET -> {
                 Get<NetBeen<PatrolPathRecord>>(url) { setCacheMode(cacheMode) }


            }

            NetMethod.POST -> {
                Post<NetBeen<PatrolPathRecord>>(url) { setCacheMode(cacheMode); json(params) }

            }

            NetMethod.PUT ->
                 Put<NetBeen<PatrolPathRecord>>(url) { setCacheMode(cacheMode); json(params) }

            NetMethod.DELETE ->
                Delete<NetBeen<PatrolPathRecord>>(url) { setCacheMode(cacheMode); json(params) }

            else -> null
        }
        // onScope is invoked with this scope as its receiver, so any work the caller starts there
        // belongs to the same scope and its catch handler.
        result?.let { onScope.invoke(this, it) }
    }

    // There is no failure callback. Errors thrown by the caller's await inside onScope also arrive
    // here and end as a toast.
    netTask.catch { ex ->
        handleResponseException(ex)
        ex.message?.let { toast(it) }
    }
}

// Network helpers for the "no warnings" request and the warning count request;
// the former shows a progress bubble while it runs.
fun noWarnings( context: Context?,body: HashMap<String, Any>, onSucceed: (bean: NetBeen<AdduceBean>) -> Unit){
    // dialog is a var captured by both the scope body and the catch block, so either path can
    // dismiss it.
    var dialog: BubbleDialog?=null
    (context as? Activity)?.run {
        if (!isDestroyed) {
            dialog = BubbleDialog(this, "请求中..")
            (dialog as BubbleDialog).show()
        }
    }
    scopeNet {
        // execute is a synchronous call, so it runs in async on Dispatchers.IO, and NetDeferred
        // wraps the resulting Deferred. The SupervisorJob in the context takes the place of the
        // scope's job as parent, so this async is not a child of scopeNet; its failure comes back
        // only when awaited.
        val data =NetDeferred(async(Dispatchers.IO+ SupervisorJob()) {
            // This posts body as JSON to the isNotProblem push path, and the response is parsed as
            // NetBeen<AdduceBean>.
            Net.post("/milestone-api/api/push/isNotProblem") {
                setCacheMode(CacheMode.WRITE)
                json(body)
            }.execute<NetBeen<AdduceBean>>()
        })

        // A failure inside the async is rethrown here, which sends control to the catch block, so
        // onSucceed is skipped.
        val response =data.await()
        //更新 ui
        (context as? Activity)?.run {
            if (!isDestroyed) {
                dialog?.dismiss()
            }
        }
        response?.let {
            onSucceed(it)
        }
    }.catch{
        // No failure callback exists, so the caller is not told of errors beyond the toast.
        handleResponseException(it)
        if(null!=it.message){
            toast(it.message)
        }
        (context as? Activity)?.run {
            if (!isDestroyed) {
                dialog?.dismiss()
            }
        }
    }

}
/**
 * There is no dialog and no failure callback, and the count arrives wrapped as NetBeen<String>.
 */
fun noWarningsCount( onSucceed: (bean: NetBeen<String>) -> Unit){
    scopeNet {
        val data =NetDeferred(async(Dispatchers.IO+ SupervisorJob()) {
            // The query string is fixed, so every call requests the same count, with network first
            // under this cache mode.
            Net.get("/milestone-api/api/push/todo/count?source=1") {
                setCacheMode(CacheMode.REQUEST_THEN_READ)
            }.execute<NetBeen<String>>()
        })
        // await suspends until the IO work finishes. Any exception from execute is rethrown here
        // and handled by the catch block below.
        val response =data.await()
        //更新 ui
        response?.let {
            onSucceed(it)
        }
    }.catch{
        handleResponseException(it)
        if(null!=it.message){
            toast(it.message)
        }
    }

}
