/*
 * Wraps the app's server endpoints in functions built on the Drake Net library. The functions
 * taking onSucceed open a scopeNet and show a BubbleDialog only for a live Activity. They await
 * one request with a fixed cache mode, dismiss any dialog, and pass a non-null NetBeen to
 * onSucceed. Their catch runs handleResponseException, toasts the message and calls the failure
 * callback where one exists. The onScope functions hand the unawaited Deferred to the caller, and
 * errors from awaiting it inside onScope land in the same catch. The suspend extensions return
 * NetBeen values directly and leave every failure to their caller; putStatistics, deleteStatistics
 * and getReport build and execute the OkHttp call themselves.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.Statistics
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf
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
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolpathRet
import kotlinx.coroutines.Deferred
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUserId
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUserSharedPreferences
import com.renritia.ic.gxnrmonitorappTzx.comm.UserBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemTypeBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceList
import kotlin.jvm.internal.Ref
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList
import com.renritia.ic.gxnrmonitor.lib.multiplepicker.AddressBean
import com.renritia.ic.gxnrmonitor.corelibrary.net.easyNet
import com.renritia.ic.gxnrmonitor.corelibrary.net.easyUpdate
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.OSSBean
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.data.AppUpdateBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.data.NotifyBean
import com.drake.net.Patch
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.WarningList
import com.hikvision.open.app.model.PreviewUrls
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ClockInList

/**
 * Sends a PUT to path and converts the reply to NetBeen<Statistics> inside the calling coroutine.
 * Defaults are applied first and configRequest last, so the caller can override the path, method,
 * group or tag. The global interceptor then sees the final request. Nothing is caught for the
 * caller: a NetException passes through unchanged, and any other failure is wrapped in
 * ConvertException together with the response.
 */
suspend inline fun CoroutineScope.putStatistics(
    path: String,
    tag: Any?,
    noinline configRequest: (BodyRequest.() -> Unit)?
): NetBeen<Statistics> {
    // Throws CancellationException before any request is built if the scope is already cancelled.
    coroutineContext.ensureActive()
    // BodyRequest is used so that configRequest can attach a body, for example through json(...).
    val request = BodyRequest().apply {
        setPath(path)
        method = com.drake.net.request.Method.PUT
        // Groups the request under the scope's CoroutineExceptionHandler; the group is null when
        // the context holds none.
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        configRequest?.invoke(this)
    }
    // Runs after configRequest so the interceptor sees the caller's changes; with no interceptor
    // configured this step does nothing.
    NetConfig.requestInterceptor?.interceptor(request)
    // Stores the target KType on the request builder; this must come before buildRequest so that
    // the built request carries it to the converter.
    request.okHttpRequest.setKType(typeOf<NetBeen<Statistics>>())
    // The call is executed synchronously, and the response stays open for the converter below.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        // The TypeToken subclass supplies the full generic type, since NetBeen<Statistics> written
        // as a class literal would lose its type argument at runtime.
        return converter.onConvert<NetBeen<Statistics>>(PutStatisticsTypeToken().type, response) as NetBeen<Statistics>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}

/**
 * An empty subclass is enough: TypeToken reads NetBeen<Statistics> from its generic superclass.
 */
class PutStatisticsTypeToken: TypeToken<NetBeen<Statistics>>(){
}

/**
 * Same steps as putStatistics but with DELETE and DeleteStatisticsTypeToken; any body comes only
 * from configRequest.
 */
suspend inline fun CoroutineScope.deleteStatistics(
    path: String,
    tag: Any?,
    noinline configRequest: (BodyRequest.() -> Unit)?
): NetBeen<Statistics> {
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        method = com.drake.net.request.Method.DELETE
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        configRequest?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<Statistics>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        return converter.onConvert<NetBeen<Statistics>>(DeleteStatisticsTypeToken().type, response) as NetBeen<Statistics>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}

/**
 * GET counterpart built on UrlRequest, so configRequest can shape the URL but not add a body.
 * Unlike the two functions above, tag and configRequest default to null.
 */
suspend inline fun CoroutineScope.getReport(
    path: String,
    tag: Any? = null,
    noinline configRequest: (UrlRequest.() -> Unit)? = null
): NetBeen<ReportBean> {
    coroutineContext.ensureActive()
    val request = UrlRequest().apply {
        setPath(path)
        method = com.drake.net.request.Method.GET
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        configRequest?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<ReportBean>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        return converter.onConvert<NetBeen<ReportBean>>(GetReportTypeToken().type, response) as NetBeen<ReportBean>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}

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
    // The request is a POST of body as JSON. CacheMode.WRITE always goes to the network and stores
    // the reply in the cache.
    val method = NetMethod.POST
    val url = "/milestone-api/api/login"
    val isShowToast = true
    val isDialog = true
    val cacheMode = CacheMode.WRITE
    //开始请求
    var dialog: BubbleDialog? = null
    // A dialog is created only for an Activity that is still alive; any other Context, such as an
    // Application, runs the request without one.
    if (context is Activity && context.isDestroyed.not()) {
        dialog =
            BubbleDialog(context, "请求中..")
        dialog.show()
    }
    // Exceptions from the request, from the conversion and from onSucceed itself all end in the
    // catch block below.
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
            // The Activity is checked again because it may have been destroyed while the request
            // was in flight.
            if (context is Activity && context.isDestroyed.not()) {
                dialog?.dismiss()
            }
        }
        // A null result comes only from the else branch and reaches neither onSucceed nor onFail.
        if (result != null) {
            //请求不为空
            //请求成功
            onSucceed(result)
        }
    }.catch {
        //请求失败
        handleResponseException(it)
        // A failure with a null message shows no toast, but still dismisses the dialog and reaches
        // onFail.
        if (it.message != null && isShowToast) {
            toast(it.message)//异常提示
        }
        if (isDialog) {
            if (context is Activity && context.isDestroyed.not()) {
                dialog?.dismiss()
            }
        }
        // onFail runs last, after the dialog is closed and the toast is shown.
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
    // Identical to postLogin apart from the endpoint; the callbacks follow the same contract, with
    // onSucceed getting only non-null results and onFail every caught error.
    val method = NetMethod.POST
    val url = "/milestone-api/api/loginCaptcha"
    val isShowToast = true
    val isDialog = true
    val cacheMode = CacheMode.WRITE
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
        onFail(it)
    }
}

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
    // There is no failure callback: errors are handled, toasted and the dialog closed, so the
    // caller sees a failure only as onSucceed never running.
    val method = NetMethod.POST
    val cacheMode = CacheMode.WRITE
    val path = "/milestone-api/api/loginSmsCaptcha"
    var dialog: BubbleDialog? = null
    if (context is Activity && !context.isDestroyed) {
        dialog = BubbleDialog(context, "请求中..")//等待中的dialog。
        dialog.show()
    }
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
    onScope: suspend CoroutineScope.(Deferred<NetBeen<PatrolpathRet>>) -> Unit
) {
    // Only the request is started here; onScope receives the Deferred unawaited and decides when,
    // or whether, to await it.
    val method = NetMethod.POST
    val cacheMode = CacheMode.WRITE
    val path = "/milestone-api/api/patrolpath/saveOrUpdate"
    var dialog: BubbleDialog? = null
    // With isDialog false no dialog is created, and both dismiss checks below are skipped.
    if (isDialog && context is Activity && !context.isDestroyed) {
        //判断context是不是Activity，且没有被销毁
        dialog = BubbleDialog(context, "请求中..")//等待中的dialog。
        dialog.show()
    }
    // The dialog is dismissed only after onScope returns, so it stays visible for as long as
    // onScope runs, including any await it performs.
    scopeNet {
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
        // Errors thrown by awaiting the Deferred inside onScope arrive here as well, and onCatch
        // is called after the toast and dismissal.
        it.handleResponseException()//处理报错内容
        if (it.message != null) {
            toast(it.message)
        }
        // 关闭等待框
        if (isDialog && context is Activity && !context.isDestroyed) {
            //判断context是不是Activity，且没有被销毁
            dialog?.dismiss()
        }
        onCatch(it)
    }
}

// The problem type list request and the user info request. Each runs its request
// off the main thread, reports failures through a toast, and hands the result to a callback.
fun problemTypeList(
   onSucceed: (NetBeen<ProblemTypeBeen>) -> Unit
   ) {

   // Fetches the problem types by GET. REQUEST_THEN_READ tries the network first and falls back to
   // a cached copy when the request fails.
   val apiUrl = "/milestone-api/api/report/problemTypeList"

   val netMethod = NetMethod.GET
   val requestMap: HashMap<String, Any> = HashMap<String,Any>()
   val cacheMode: CacheMode = CacheMode.REQUEST_THEN_READ
   val dialogShow = false
   var bubbleDialog: BubbleDialog? = null

   val context: Context? = null

   scopeNet {


      val response: NetBeen<ProblemTypeBeen>? = when (netMethod) {
   NetMethod.GET -> Get<NetBeen<ProblemTypeBeen>>(apiUrl) { setCacheMode(cacheMode) }.await()
   NetMethod.POST -> Post<NetBeen<ProblemTypeBeen>>(apiUrl) { setCacheMode(cacheMode); json(requestMap) }.await()
   NetMethod.PUT -> Put<NetBeen<ProblemTypeBeen>>(apiUrl) { setCacheMode(cacheMode); json(requestMap) }.await()
   NetMethod.DELETE -> Delete<NetBeen<ProblemTypeBeen>>(apiUrl) { setCacheMode(cacheMode); json(requestMap) }.await()
   else -> null
   }

           // 关闭对话框
           if (dialogShow) {
                           if (context != null) {
           if (context is Activity && !context.isDestroyed) {
                            bubbleDialog?.dismiss()
                            }
                            }
           }

                                    // onSucceed runs only for a non-null response; there is no
                                    // failure callback, so errors end at the toast.
                                    response?.let(onSucceed)



   }.catch {
      handleResponseException(it)
      // 显示错误信息
      it.message?.let { it1 ->
      if (true) {
                         toast(it1)
                         }}

      if(dialogShow) {
                if (context != null) {
           if (context is Activity && !context.isDestroyed) {
                                    bubbleDialog?.dismiss()
                                    }
                                    }
      }
    }
}

/**
 * With the default READ_THEN_REQUEST, a cached profile is returned when present and the network is
 * used only when none exists; pass REQUEST_THEN_READ or WRITE to fetch a fresh copy.
 */
fun getInfo(
   context: Context,
   cacheMode: CacheMode = CacheMode.READ_THEN_REQUEST,
   onFail: (Throwable) -> Unit = {},
   onSucceed: (NetBeen<UserBeen>) -> Unit
) {
   // The user id is read from the user's shared preferences once, when the URL is built, and is
   // sent as the uu query parameter.
   val apiUrl = "/milestone-api/api/user/userInfo?uu=${getUserId(getUserSharedPreferences(context))}"

   // 是否显示对话框
   val dialogShow = false
   val netMethod = NetMethod.GET
   val requestMap: HashMap<String, Any> = HashMap<String,Any>()
   var bubbleDialog: BubbleDialog? = null

   // 开始网络请求
   scopeNet {
      val response: NetBeen<UserBeen>? = when (netMethod) {
      NetMethod.GET -> Get<NetBeen<UserBeen>>(apiUrl) { setCacheMode(cacheMode) }.await()
      NetMethod.POST -> Post<NetBeen<UserBeen>>(apiUrl) { setCacheMode(cacheMode); json(requestMap) }.await()
      NetMethod.PUT -> Put<NetBeen<UserBeen>>(apiUrl) { setCacheMode(cacheMode); json(requestMap) }.await()
      NetMethod.DELETE -> Delete<NetBeen<UserBeen>>(apiUrl) { setCacheMode(cacheMode); json(requestMap) }.await()
      else -> null
      }

      // 关闭对话框
      if(dialogShow){
         if (context is Activity && !context.isDestroyed) {
            bubbleDialog?.dismiss()
         }
      }

      response?.let(onSucceed)

   }.catch {
      handleResponseException(it)
      it.message?.let { it1 ->
         if (true) {
            toast(it1)}
      }
      if(dialogShow){
         if (context is Activity && !context.isDestroyed) {
            bubbleDialog?.dismiss()
         }
      }
      // onFail runs after the toast for every caught failure, including conversion errors.
      onFail(it)
   }
}

//退出登录
//有进度条和默认异常提示
fun userLogout(
    context: Context,
    onFail: (Throwable) -> Unit = {},
    onSucceed: (NetBeen<Any>) -> Unit
) {
    // Posts an empty JSON object to the logout endpoint. REQUEST_THEN_READ falls back to an
    // earlier stored reply if the network request fails.
    val method = NetMethod.POST
    val url = "/milestone-api/api/logout"
    val body = HashMap<String, Any?>()
    val cacheMode = CacheMode.REQUEST_THEN_READ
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
        if (context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
        // onSucceed needs a non-null NetBeen; failures reach onFail only after the dialog is
        // closed.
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
            dialog?.dismiss()
        }
        //异常回调
        onFail(it)
    }
}

// Loads the issue list. With forceNet the list is requested from the network and written to
// the cache; otherwise it is read from the cache first and then refreshed from the network.
fun listCurrentIssue(
    pageNum: Int,
    pageSize: Int,
    evidenceStatus: Int,
    forceNet: Boolean = false,
    uid: String,
    onScope: suspend (CoroutineScope, Deferred<NetBeen<AdduceList>>) -> Unit
) {
    // Query values are inserted as they are. For example, pageNum 2, pageSize 20, evidenceStatus 0
    // and uid u1 give a path ending in
    // page=2&limit=20&evidenceStatus=0&order=desc&orderField=id&uid=u1.
    val url =
        "/milestone-api/api/issueinfo/page?page=$pageNum&limit=$pageSize&evidenceStatus=$evidenceStatus&order=desc&orderField=id&uid=$uid"
    val method = NetMethod.GET
    val body = HashMap<String, Any?>()
    // No context is passed, so the loading dialog is only shown or dismissed for an alive Activity
    val context: Context? = null
    // Each branch passes onScope a Deferred without awaiting it. The cache fallback further down
    // therefore triggers only when onScope awaits and the await throws, or when onScope throws for
    // another reason.
    if (forceNet) {
        // WRITE always asks the network and stores the reply, so a later non-forced call can read
        // it from the cache.
        val model = CacheMode.WRITE
        val dialogRef = Ref.ObjectRef<BubbleDialog>()
        scopeNet {
            when (method) {
                NetMethod.GET -> {
                    onScope(
                        this@scopeNet,
                        Get<NetBeen<AdduceList>>(url) { setCacheMode(model) })
                }

                NetMethod.POST -> {
                    onScope(
                        this@scopeNet,
                        Post<NetBeen<AdduceList>>(url) {
                            setCacheMode(model)
                            json(body)
                        })
                }

                NetMethod.PUT -> {
                    onScope(
                        this@scopeNet,
                        Put<NetBeen<AdduceList>>(url) {
                            setCacheMode(model)
                            json(body)
                        })
                }

                NetMethod.DELETE -> {
                    onScope(
                        this@scopeNet,
                        Delete<NetBeen<AdduceList>>(url) {
                            setCacheMode(model)
                            json(body)
                        })
                }

                else -> {}
            }
            if (context is Activity && !context.isDestroyed) {
                dialogRef.element?.dismiss()
            }
        }.catch {
            // Failures on the forced path are handled and toasted; no callback is told about them.
            handleResponseException(it)
            if (it.message != null) {
                toast(it.message)
            }
            if (context is Activity && !context.isDestroyed) {
                dialogRef.element?.dismiss()
            }
        }
    } else {
        // READ only consults the cache and fails when nothing is stored for this URL.
        val model = CacheMode.READ
        scopeNet {
            when (method) {
                NetMethod.GET -> {
                    onScope(
                        this@scopeNet,
                        Get<NetBeen<AdduceList>>(url) { setCacheMode(model) })
                }

                NetMethod.POST -> {
                    onScope(
                        this@scopeNet,
                        Post<NetBeen<AdduceList>>(url) {
                            setCacheMode(model)
                            json(body)
                        })
                }

                NetMethod.PUT -> {
                    onScope(
                        this@scopeNet,
                        Put<NetBeen<AdduceList>>(url) {
                            setCacheMode(model)
                            json(body)
                        })
                }

                NetMethod.DELETE -> {
                    onScope(
                        this@scopeNet,
                        Delete<NetBeen<AdduceList>>(url) {
                            setCacheMode(model)
                            json(body)
                        })
                }

                else -> return@scopeNet
            }
            // Refresh the cache from the network without handing the result to onScope
            val writeModel = CacheMode.WRITE
            // The refresh runs in its own scope after onScope has returned. Its result is never
            // handed to onScope, and its Deferred is not awaited here.
            scopeNet {
                when (method) {
                    NetMethod.GET -> Get<NetBeen<AdduceList>>(url) { setCacheMode(writeModel) }
                    NetMethod.POST -> Post<NetBeen<AdduceList>>(url) {
                        setCacheMode(writeModel)
                        json(body)
                    }

                    NetMethod.PUT -> Put<NetBeen<AdduceList>>(url) {
                        setCacheMode(writeModel)
                        json(body)
                    }

                    NetMethod.DELETE -> Delete<NetBeen<AdduceList>>(url) {
                        setCacheMode(writeModel)
                        json(body)
                    }

                    else -> {}
                }
            }.catch {
                if (it.message != null) {
                    toast(it.message)
                }
            }
        }.catch {
            // Reached when the cache read or onScope throws, for example on the first call before
            // anything is cached. After the toast, onScope runs a second time, now with a network
            // request, so onScope may be invoked twice for one call.
            if (it.message != null) {
                toast(it.message)
            }
            // Reading the cache failed, so request the list from the network instead
            val writeModel = CacheMode.WRITE
            val dialogRef = Ref.ObjectRef<BubbleDialog>()
            if (context is Activity && !context.isDestroyed) {
                val dialog = BubbleDialog(context, "请求中..")
                dialogRef.element = dialog
                dialog.show()
            }
            // This network attempt writes the cache, so the next READ for the same URL can
            // succeed.
            scopeNet {
                when (method) {
                    NetMethod.GET -> {
                        onScope(
                            this@scopeNet,
                            Get<NetBeen<AdduceList>>(url) { setCacheMode(writeModel) })
                    }

                    NetMethod.POST -> {
                        onScope(
                            this@scopeNet,
                            Post<NetBeen<AdduceList>>(url) {
                                setCacheMode(writeModel)
                                json(body)
                            })
                    }

                    NetMethod.PUT -> {
                        onScope(
                            this@scopeNet,
                            Put<NetBeen<AdduceList>>(url) {
                                setCacheMode(writeModel)
                                json(body)
                            })
                    }

                    NetMethod.DELETE -> {
                        onScope(
                            this@scopeNet,
                            Delete<NetBeen<AdduceList>>(url) {
                                setCacheMode(writeModel)
                                json(body)
                            })
                    }

                    else -> {}
                }
                if (context is Activity && !context.isDestroyed) {
                    dialogRef.element?.dismiss()
                }
            }.catch { error ->
                handleResponseException(error)
                if (error.message != null) {
                    toast(error.message)
                }
                if (context is Activity && !context.isDestroyed) {
                    dialogRef.element?.dismiss()
                }
            }
        }
    }
}

fun listProblem(
    pageNum: Int,
    pageSize: Int,
    problemStatus: Int,
    forceNet: Boolean,
    uid: String,
    onCatch: (error: Throwable) -> Unit = {},
    onScope: suspend (scope: CoroutineScope, await: Deferred<NetBeen<ProblemList>>) -> Unit
) {
    //问题列表分页接口
    val url =
        "/milestone-api/api/report/page?page=$pageNum&limit=$pageSize&problemStatus=$problemStatus&order=desc&orderField=create_time&uid=$uid"

    // Both paths pass a null context, so the helpers neither show nor dismiss a dialog for this
    // call.
    if (forceNet) {
        listProblemWriteCache(url, null, null, onCatch, onScope)

    } else {
        listProblemReadCache(url, null, onCatch, onScope)
    }
}

// 请求网络并写入缓存，结果交给 onScope
private fun listProblemWriteCache(
    url: String,
    context: Context?,
    dialog: BubbleDialog?,
    onCatch: (error: Throwable) -> Unit,
    onScope: suspend (scope: CoroutineScope, await: Deferred<NetBeen<ProblemList>>) -> Unit
) {
    // A dialog passed in is closed here, either after onScope returns or in the catch, whichever
    // runs.
    scopeNet {
        val deferred = Get<NetBeen<ProblemList>>(url) { setCacheMode(CacheMode.WRITE) }
        onScope(this, deferred)
        dismissDialog(context, dialog)
    }.catch {
        handleResponseException(it)
        it.message?.let { message -> toast(message) }
        dismissDialog(context, dialog)
        // onCatch runs after the toast and the dismissal.
        onCatch(it)
    }
}

// 先读取缓存交给 onScope，再请求网络刷新缓存；没有缓存时直接请求网络
private fun listProblemReadCache(
    url: String,
    context: Context?,
    onCatch: (error: Throwable) -> Unit,
    onScope: suspend (scope: CoroutineScope, await: Deferred<NetBeen<ProblemList>>) -> Unit
) {
    scopeNet {
        val deferred = Get<NetBeen<ProblemList>>(url) { setCacheMode(CacheMode.READ) }
        onScope(this, deferred)
        // The refresh starts only after onScope returns. If it fails, it toasts and calls onCatch
        // even though onScope already received cached data.
        scopeNet {
            Get<NetBeen<ProblemList>>(url) { setCacheMode(CacheMode.WRITE) }.await()
        }.catch {
            it.message?.let { message -> toast(message) }
            onCatch(it)
        }
    }.catch {
        // A failed cache read does not call onCatch here. Any dialog made below is handed to
        // listProblemWriteCache, which dismisses it and reports any further error.
        it.message?.let { message -> toast(message) }
        var dialog: BubbleDialog? = null
        if (context is Activity && !context.isDestroyed) {
            dialog = BubbleDialog(context, "请求中..")
            dialog.show()
        }
        listProblemWriteCache(url, context, dialog, onCatch, onScope)
    }
}

/**
 * Shared by both problem-list helpers; a null context, or one that is not a live Activity, leaves
 * the dialog as it is.
 */
private fun dismissDialog(context: Context?, dialog: BubbleDialog?) {
    if (context is Activity && !context.isDestroyed) {
        dialog?.dismiss()
    }
}

// Each request runs on the IO dispatcher and is awaited; GET sends only the cache mode,
// the other verbs also send the body.

fun region(
    context: Context,
    pid: String? = null,
    onSucceed: (NetBeen<List<AddressBean>>) -> Unit
) {
    // Without a pid the server answers the top level.
    val url = "/milestone-api/api/sys/region/list" + if (pid == null) "" else "?pid=${pid}"
    // For the URL above, pid "7" gives /milestone-api/api/sys/region/list?pid=7, while an empty
    // pid still appends ?pid= with no value.
    val method: NetMethod = NetMethod.GET
    val body: HashMap<String, Any> = HashMap()
    // READ_THEN_REQUEST serves cached regions when present, so no network request is made for a
    // URL that already has a cache entry.
    val cacheMode = CacheMode.READ_THEN_REQUEST
    val isDialog = true
    val isShowToast = true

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

        if (isDialog && context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
        // onSucceed gets only a non-null result; region has no failure callback, so errors end at
        // the toast.
        s?.let {
            onSucceed.invoke(it)
        }
    }.catch {
        handleResponseException(it)
        if (isShowToast && it.message != null) {
            toast(it.message)
        }
        if (isDialog && context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
    }
}
/**
 * Sends body with the given method and CacheMode.WRITE, and returns the awaited NetBeen. Failures
 * are not caught and propagate to the calling coroutine.
 */
suspend inline fun CoroutineScope.report(
    url: String,
    method: NetMethod?,
    body: HashMap<String, Any?>?,
):NetBeen<ReportBean> {
    val cacheMode = CacheMode.WRITE
    // A null method gives a null ordinal, which matches no branch and falls back to a GET without
    // a body.
    val s = when (method?.ordinal) {
        NetMethod.GET.ordinal -> Get<NetBeen<ReportBean>>(url) { setCacheMode(cacheMode) }.await()
        NetMethod.POST.ordinal -> Post<NetBeen<ReportBean>>(url) { setCacheMode(cacheMode); json(body) }.await()
        NetMethod.PUT.ordinal -> Put<NetBeen<ReportBean>>(url) { setCacheMode(cacheMode); json(body) }.await()
        NetMethod.DELETE.ordinal -> Delete<NetBeen<ReportBean>>(url) { setCacheMode(cacheMode); json(body) }.await()
        else -> Get<NetBeen<ReportBean>>(url) { setCacheMode(cacheMode) }.await()

    }

    return s
}

/**
 * Posts {"id": id} as JSON to the flow start endpoint with CacheMode.WRITE and returns the reply;
 * like report, it leaves error handling to the caller.
 */
suspend fun CoroutineScope.reportFlowStart(
    id:String,):NetBeen<Any> {
    val body = hashMapOf<String, Any>("id" to id)
    val cacheMode = CacheMode.WRITE
    val method = NetMethod.POST
    val url = "/milestone-api/flow/tzxreport/start"
    val s = when (method.ordinal) {
        NetMethod.GET.ordinal -> Get<NetBeen<Any>>(url) { setCacheMode(cacheMode) }.await()
        NetMethod.POST.ordinal -> Post<NetBeen<Any>>(url) { setCacheMode(cacheMode); json(body) }.await()
        NetMethod.PUT.ordinal -> Put<NetBeen<Any>>(url) { setCacheMode(cacheMode); json(body) }.await()
        NetMethod.DELETE.ordinal -> Delete<NetBeen<Any>>(url) { setCacheMode(cacheMode); json(body) }.await()
        else -> Get<NetBeen<Any>>(url) { setCacheMode(cacheMode) }.await()

    }

    return s
}

// 上传事件附件
suspend inline fun CoroutineScope.reportFJUpload(
    reportId: String,
    body: List<HashMap<String, Any?>>? = null,
): NetBeen<List<OSSBean>> = easyUpdate(
    "/milestone-api/api/report/batchFjUpload/${reportId}",
    body,
)

// 提交事件上报
suspend inline fun CoroutineScope.issue(
    body: HashMap<String, Any?>,
): NetBeen<ReportBean> = easyNet(
    "/milestone-api/api/issueinfo",
    body = body,
    cacheMode = CacheMode.WRITE,
    method = NetMethod.PUT,
)

// 云分析等外部地址的请求: 参数顺序为 方法, 缓存模式, 地址, body (交给 corelibrary 的 easyNet)
suspend inline fun <reified T> CoroutineScope.easyNet(
    method: NetMethod?,
    cacheMode: CacheMode,
    url: String,
    body: Any?,
): T = easyNet(url = url, method = method, body = body, cacheMode = cacheMode)

// 上传问题附件
suspend inline fun CoroutineScope.issueinfoFJUpload(
    reportId: String,
    body: List<HashMap<String, Any?>>? = null,
): NetBeen<List<OSSBean>> = easyUpdate(
    "/milestone-api/api/issueinfo/batchFjUpload/${reportId}",
    body,
)

// App version helpers: a request for the latest version, and a request for
// the current version that also reports failures.
// Each one runs its request through the shared network scope, shows a toast
// for errors, and dismisses the progress dialog when done.

fun updateVersion(
    onSucceed: (NetBeen<AppUpdateBean>) -> Unit
) {
    // GET with REQUEST_THEN_READ, so a failed request can still deliver the last stored version
    // info.
    val url = "/milestone-api/api/appversion"
    val method = NetMethod.GET
    val body = HashMap<String, Any?>()
    val cacheMode = CacheMode.REQUEST_THEN_READ
    val isShowToast = true
    val isShowDialog = true
    val context: Context? = null
    var dialog: BubbleDialog? = null
    scopeNet {
        val result: NetBeen<AppUpdateBean>? = when (method) {
            NetMethod.GET -> Get<NetBeen<AppUpdateBean>>(url) {
                setCacheMode(cacheMode)
            }.await()
            NetMethod.POST -> Post<NetBeen<AppUpdateBean>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.PUT -> Put<NetBeen<AppUpdateBean>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.DELETE -> Delete<NetBeen<AppUpdateBean>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            else -> null
        }
        if (isShowDialog && context is Activity && !context.isDestroyed)
            dialog?.dismiss()
        // There is no failure callback: errors end at the toast, whereas currentVersion also calls
        // onFail.
        result?.let {
            onSucceed.invoke(it)
        }
    }.catch {
        it.handleResponseException()
        it.message?.let { msg ->
            if (isShowToast) {
                toast(msg)
            }
        }
        if (isShowDialog && context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
    }
}

fun currentVersion(
    onFail: (Throwable) -> Unit = {},
    onSucceed: (NetBeen<AppUpdateBean>) -> Unit
) {
    // Same request shape and cache mode as updateVersion, against the current-version endpoint.
    val url = "/milestone-api/api/appversion/current"
    val method = NetMethod.GET
    val body = HashMap<String, Any?>()
    val cacheMode = CacheMode.REQUEST_THEN_READ
    val isShowToast = true
    val isShowDialog = true
    val context: Context? = null
    var dialog: BubbleDialog? = null
    scopeNet {
        val result: NetBeen<AppUpdateBean>? = when (method) {
            NetMethod.GET -> Get<NetBeen<AppUpdateBean>>(url) {
                setCacheMode(cacheMode)
            }.await()
            NetMethod.POST -> Post<NetBeen<AppUpdateBean>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.PUT -> Put<NetBeen<AppUpdateBean>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.DELETE -> Delete<NetBeen<AppUpdateBean>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            else -> null
        }
        if (isShowDialog && context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
        result?.let {
            onSucceed.invoke(it)
        }
    }.catch {
        it.handleResponseException()
        it.message?.let { msg->
            if (isShowToast)
                toast(msg)
        }
        if (isShowDialog && context is Activity && !context.isDestroyed)
            dialog?.dismiss()
        // onFail runs after the toast for every caught failure.
        onFail.invoke(it)
    }
}

/**
 * 推送通知
 */
fun notifyPush(
    onFail: (Throwable) -> Unit,
    onSucceed: (NetBeen<NotifyBean>) -> Unit) {

    // Fetches notifications by GET with a cache fallback on network failure; both callbacks are
    // required from the caller.
    val urlstr = "/milestone-api/api/app/notify"
    val method = NetMethod.GET
    val body = HashMap<String, Any?>()
    val cacheMode = CacheMode.REQUEST_THEN_READ
    val context: Context? = null
    val isShowToast = true
    val isDialog = true
    var dialog: BubbleDialog? = null

    scopeNet {
        // Only GET sends no body; the other methods carry the (empty) body map
        val result: NetBeen<NotifyBean>? = when (method) {
            NetMethod.GET -> Get<NetBeen<NotifyBean>>(urlstr) {
                setCacheMode(cacheMode)
            }.await()
            NetMethod.POST -> Post<NetBeen<NotifyBean>>(urlstr) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.PUT -> Put<NetBeen<NotifyBean>>(urlstr) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.DELETE -> Delete<NetBeen<NotifyBean>>(urlstr) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            else -> null
        }
        if (isDialog && context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
        if (result != null) {
            onSucceed(result)
        }
    }.catch {
        handleResponseException(it)
        if (it.message != null && isShowToast) {
            toast(it.message)
        }
        if (isDialog && context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
        onFail(it)
    }
}

/**
 * 区域查询
 */
fun patrolscope(
    context: Context,
    regionId: String?,
    onSucceed: (NetBeen<List<PatrolscopeBean>>) -> Unit
) {
    // A null regionId returns at once: no request is made and neither onSucceed nor a toast
    // happens.
    if(regionId==null)return
    // regionId becomes a path segment as is; for example, regionId "12" gives
    // /milestone-api/api/patrolscope/12.
    val urlstr = "/milestone-api/api/patrolscope/$regionId"
    val method = NetMethod.GET
    val body = HashMap<String, Any?>()
    val cacheMode = CacheMode.REQUEST_THEN_READ
    val isShowToast = true
    val isDialog = false
    var dialog: BubbleDialog? = null

    scopeNet {
        // Only GET sends no body; the other methods carry the (empty) body map
        val result: NetBeen<List<PatrolscopeBean>>? = when (method) {
            NetMethod.GET -> Get<NetBeen<List<PatrolscopeBean>>>(urlstr) {
                setCacheMode(cacheMode)
            }.await()
            NetMethod.POST -> Post<NetBeen<List<PatrolscopeBean>>>(urlstr) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.PUT -> Put<NetBeen<List<PatrolscopeBean>>>(urlstr) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            NetMethod.DELETE -> Delete<NetBeen<List<PatrolscopeBean>>>(urlstr) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            else -> null
        }
        if (isDialog && context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
        if (result != null) {
            onSucceed(result)
        }
    }.catch {
        handleResponseException(it)
        if (it.message != null && isShowToast) {
            toast(it.message)
        }
        if (isDialog && context is Activity && !context.isDestroyed) {
            dialog?.dismiss()
        }
    }
}

/**
 * 定位经纬度转地址
 */
fun postPatrolscopeGeocoder(
    context: Context,
    body: HashMap<String, Any>,
    onSucceed: (NetBeen<List<PatrolscopeBean>>) -> Unit
) {
    // Posts body as JSON and writes the reply to the cache. No dialog is shown and failures end at
    // the toast.
    scopeNet {
        val result: NetBeen<List<PatrolscopeBean>>? =
            Post<NetBeen<List<PatrolscopeBean>>>("/milestone-api/api/patrolscope/geocoder") {
                setCacheMode(CacheMode.WRITE)
                json(body)
            }.await()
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
    // A dialog needs isDialog plus a live Activity, so the default arguments run the request
    // without one.
    var dialog: BubbleDialog? = null
    if (isDialog && context != null && context is Activity && !context.isDestroyed) {
        dialog = BubbleDialog(context, "请求中..").apply { show() }
    }
    scopeNet {
        // The yearly counts come from the network when it is reachable, otherwise from the last
        // cached reply.
        val result: NetBeen<Statistics>? =
            Get<NetBeen<Statistics>>("/milestone-api/api/user/yearCount") {
                setCacheMode(CacheMode.REQUEST_THEN_READ)
            }.await()

        if (isDialog && context is Activity && !context.isDestroyed) dialog?.dismiss()
        result?.let { onSucceed(it) }
    }.catch {
        handleResponseException(it)
        if (it.message != null) toast(it.message)
        if (isDialog && context is Activity && !context.isDestroyed) dialog?.dismiss()
    }
}

// Posts a clock-in record for the given id, showing a progress dialog while the
// request runs, and hands a non-null result to onSucceed.
fun postClockIn(
    context: Context,
    id: String?,
    onSucceed: (NetBeen<Any>) -> Unit
) {
    // id is joined by string concatenation, so a null id becomes the text null in the path:
    // /milestone-api/api/punchCard/null.
    val url = "/milestone-api/api/punchCard/" + id
    val method = NetMethod.POST
    val requestBody = hashMapOf<String, Any>()
    // The request goes to the network and writes the response to the cache.
    val cacheMode = CacheMode.WRITE
    var dialog: BubbleDialog? = null
    if (context is Activity) {
        // Activity中使用提示信息
        if (!context.isDestroyed) {
            dialog = BubbleDialog(context, "请求中..")
            dialog.show()
        }
    }
    // networkResponse is captured by the scope block and set by whichever branch runs; it stays
    // null if none does.
    var networkResponse: NetBeen<Any>? = null
    scopeNet {
        when (method) {
            NetMethod.GET -> {
                networkResponse = Get<NetBeen<Any>>(url) { setCacheMode(cacheMode) }.await()
            }
            NetMethod.POST -> {
                networkResponse = Post<NetBeen<Any>>(url) {
                    setCacheMode(cacheMode)
                    json(requestBody)
                }.await()
            }
            NetMethod.PUT -> {
                networkResponse = Put<NetBeen<Any>>(url) {
                    setCacheMode(cacheMode)
                    json(requestBody)
                }.await()
            }
            NetMethod.DELETE -> {
                networkResponse = Patch<NetBeen<Any>>(url) {
                    setCacheMode(cacheMode)
                    json(requestBody)
                }.await()
            }
        }

        if (context is Activity) {
            // Activity中关闭提示信息
            if (!context.isDestroyed) {
                dialog?.dismiss()
            }
        }
        // onSucceed runs only when a response was stored; on failure the caller gets no callback,
        // only the toast.
        networkResponse?.let {
            onSucceed(it)
        }
    }.catch {
        handleResponseException(it)
        it.message?.let { it2 -> toast(it2) }
        if (context is Activity) {
            // Activity中关闭提示信息
            if (!context.isDestroyed) {
                dialog?.dismiss()
            }
        }
    }
}

// 打卡列表: index 0 未打卡, 1 已打卡; the pending result goes to onScope, as in listWarnings.
fun listClockIn(
    index: Int,
    pageNum: Int,
    pageSize: Int = 10,
    regionType: String = "",
    onScope: suspend CoroutineScope.(Deferred<NetBeen<ClockInList>>) -> Unit
) {
    // With index 1, pageNum 2 and the defaults, the query ends in
    // page=2&limit=10&checkin=1&regionType=, with the empty regionType sent as a blank value.
    val url = "/milestone-api/api/patrolscope/page?page=$pageNum&limit=$pageSize&checkin=$index&regionType=$regionType"
    scopeNet {
        // onScope runs with the scope as receiver and gets the unawaited Deferred; awaiting it
        // inside onScope routes its errors to the catch below.
        onScope(Get<NetBeen<ClockInList>>(url) { setCacheMode(CacheMode.REQUEST_THEN_READ) })
    }.catch {
        handleResponseException(it)
        it.message?.let { it2 -> toast(it2) }
    }
}

// Requests one page of push warnings and passes the pending result to onScope.
fun listWarnings(
    pageNum: Int,
    pageSize: Int = 10,
    path: String = "",
    onScope: suspend CoroutineScope.(Deferred<NetBeen<WarningList>>) -> Unit
) {
    // path sits between /push/ and /page, so the default empty path produces /push//page in the
    // URL.
    val url =
        "/milestone-api/api/push/" + path + "/page?page=$pageNum&limit=$pageSize&order=desc&orderField=id&source=1"
    val method = NetMethod.GET
    val requestBody = hashMapOf<String, Any>()
    val cacheMode = CacheMode.REQUEST_THEN_READ
    scopeNet {
        // As in listClockIn, the Deferred is handed to onScope without being awaited here.
        var networkResponse: Deferred<NetBeen<WarningList>>? = null
        when (method) {
            NetMethod.GET -> {
                networkResponse = Get<NetBeen<WarningList>>(url) { setCacheMode(cacheMode) }
                onScope(networkResponse)
            }
            NetMethod.POST -> {
                networkResponse = Post<NetBeen<WarningList>>(url) {
                    setCacheMode(cacheMode)
                    json(requestBody)
                }
                onScope(networkResponse)
            }
            NetMethod.PUT -> {
                networkResponse = Put<NetBeen<WarningList>>(url) {
                    setCacheMode(cacheMode)
                    json(requestBody)
                }
                onScope(networkResponse)
            }
            NetMethod.DELETE -> {
                networkResponse = Patch<NetBeen<WarningList>>(url) {
                    setCacheMode(cacheMode)
                    json(requestBody)
                }
                onScope(networkResponse)
            }
        }

    }.catch {
        handleResponseException(it)
        it.message?.let { it2 -> toast(it2) }
    }
}

/**
 * 获取预览地址
 */
fun getPreviewUrl(
    context: Context?,
    body: HashMap<String, Any?>,
    onFail: (Throwable) -> Unit = {},
    onSucceed: (NetBeen<PreviewUrls>) -> Unit,
) {
    // Posts body as JSON. REQUEST_THEN_READ lets a failed request fall back to a reply cached
    // earlier for the same request.
    val method = NetMethod.POST
    val mode = CacheMode.REQUEST_THEN_READ
    val url = "/milestone-api/api/camera/hikvision/getPreviewUrls"
    val isDialog = false
    val isShowToast = true
    var dialog: BubbleDialog? = null
    scopeNet {
        // Dispatch the request according to the HTTP method
        val res: NetBeen<PreviewUrls>? = when (method) {
            NetMethod.GET -> Get<NetBeen<PreviewUrls>>(url) {
                setCacheMode(mode)
            }.await()
            NetMethod.POST -> Post<NetBeen<PreviewUrls>>(url) {
                setCacheMode(mode)
                json(body)
            }.await()
            NetMethod.PUT -> Put<NetBeen<PreviewUrls>>(url) {
                setCacheMode(mode)
                json(body)
            }.await()
            NetMethod.DELETE -> Delete<NetBeen<PreviewUrls>>(url) {
                setCacheMode(mode)
                json(body)
            }.await()
            else -> null
        }
        if (isDialog && context is Activity && !context.isDestroyed) dialog?.dismiss()
        res?.let { onSucceed(it) }
    }.catch {
        handleResponseException(it)
        if (it.message != null && isShowToast) toast(it.message)
        if (isDialog && context is Activity && !context.isDestroyed) dialog?.dismiss()
        // onFail runs after the handling and the toast for every caught failure.
        onFail(it)
    }
}

/**
 * 云台操作
 */
fun control(
    context: Context? = null,
    body: HashMap<String, Any?>,
    onFail: (Throwable) -> Unit = {},
    onSucceed: (NetBeen<Any>) -> Unit,
) {
    // Posts the command in body as JSON with WRITE, so each call goes to the network; the reply is
    // stored but not read back here.
    val method = NetMethod.POST
    val mode = CacheMode.WRITE
    val url = "/milestone-api/api/camera/hikvision/controlPTZ"
    val isDialog = false
    val isShowToast = true
    var dialog: BubbleDialog? = null
    scopeNet {
        // Dispatch the request according to the HTTP method
        val res: NetBeen<Any>? = when (method) {
            NetMethod.GET -> Get<NetBeen<Any>>(url) {
                setCacheMode(mode)
            }.await()
            NetMethod.POST -> Post<NetBeen<Any>>(url) {
                setCacheMode(mode)
                json(body)
            }.await()
            NetMethod.PUT -> Put<NetBeen<Any>>(url) {
                setCacheMode(mode)
                json(body)
            }.await()
            NetMethod.DELETE -> Delete<NetBeen<Any>>(url) {
                setCacheMode(mode)
                json(body)
            }.await()
            else -> null
        }
        if (isDialog && context is Activity && !context.isDestroyed) dialog?.dismiss()
        res?.let { onSucceed(it) }
    }.catch {
        handleResponseException(it)
        if (it.message != null && isShowToast) toast(it.message)
        if (isDialog && context is Activity && !context.isDestroyed) dialog?.dismiss()
        onFail(it)
    }
}

//删除用户
fun deleteUser(
    context: Context?,
    onSucceed: (NetBeen<String>) -> Unit
)  {
    // Sends a DELETE with an empty JSON object as the body and writes the reply to the cache.
    val method= NetMethod.DELETE
    val url="/milestone-api/api/user "
    val body= hashMapOf<String, Any?>()
    val cacheMode= CacheMode.WRITE
    var msgDialog: BubbleDialog? =null
    // A dialog needs a non-null, live Activity; the same check guards both dismissals below.
    if ( context!=null&&context is Activity)
        if(!context.isDestroyed){
            msgDialog= BubbleDialog(context,"请求中..")
            msgDialog.show()
        }

    scopeNet {
        val result = when (method) {
            NetMethod.DELETE -> Delete<NetBeen<String>>(url) {
                setCacheMode(cacheMode)
                json(body)
            }.await()
            else -> null
        }
        if ( context!=null&&context is Activity)
            if(!context.isDestroyed){
                msgDialog?.dismiss()
            }
        // There is no failure callback; errors end at the toast.
        result?.let { onSucceed(result) }
    }.catch {
        handleResponseException(it)
        it.message?.let { message -> toast(message) }

        if ( context!=null&&context is Activity)
            if(!context.isDestroyed){
                msgDialog?.dismiss()
            }
    }
}

//uploadLocation
fun uploadLocation(
    context: Context,
    body: HashMap<String, Any>,
    onCatch: (Throwable) -> Unit = {},
    onScope: suspend CoroutineScope.(Deferred<NetBeen<PatrolpathRet>>) -> Unit,
)  {
    // Posts the location body as JSON with WRITE and gives onScope the unawaited Deferred, as
    // postPatrolpath does.
    val method= NetMethod.POST
    val url="/milestone-api/api/user/uploadLocation"
    val cacheMode= CacheMode.WRITE
    var msgDialog: BubbleDialog? =null

    scopeNet {
        when (method) {
            NetMethod.POST -> {
                val result = Post<NetBeen<PatrolpathRet>>(url) {
                    setCacheMode(cacheMode)
                    json(body)
                }
                onScope(result)
            }
            else -> {}
        }
        if(context is Activity){
            if(!context.isDestroyed){
                msgDialog?.dismiss()
            }
        }

    }.catch {
        // Errors from awaiting inside onScope also arrive here, and onCatch is called after the
        // toast.
        handleResponseException(it)
        it.message?.let { message -> toast(message) }
        if(context is Activity){
            if(!context.isDestroyed){
                msgDialog?.dismiss()
            }
        }
        onCatch(it)
    }
}
