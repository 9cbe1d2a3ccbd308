/*
 * Starts the current-issue list request for the given HTTP method on the IO dispatcher, hands the
 * pending result to onScope and then closes the loading dialog. GET, POST and PUT delegate to
 * per-method helpers and pass them a configuration block. DELETE builds, intercepts, executes and
 * converts its BodyRequest inline, using CurrentIssueTypeToken. The dialog is dismissed only after
 * onScope returns, so an onScope that awaits the deferred keeps the dialog up until the result is
 * in.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.NetConfig
import com.drake.net.cache.CacheMode
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceList
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

/**
 * 当前问题列表的网络请求
 * @param method  请求的方法
 * @param onScope 返回请求后的数据
 * @param url     网络请求的URL地址
 * @param isDialog    是否显示Dialog
 * @param context 当前的Context
 * @param dialog  当前的Dialog
 * @param cacheMode   请求的缓存模式
 * @param body    请求的参数
 */
suspend fun CoroutineScope.scopeListCurrentIssue(
    method: NetMethod?,
    onScope: suspend (CoroutineScope, Deferred<NetBeen<AdduceList>>) -> Unit,
    url: String?,
    isDialog: Boolean,
    context: Context?,
    dialog: BubbleDialog?,
    cacheMode: CacheMode,
    body: HashMap<Any, Any>
) {
    // A null url becomes an empty path instead of failing here.
    val urlLoad = url ?: ""
    when (method) {
        NetMethod.GET -> {
            val block = cacheModeBlock(cacheMode)
            // Adding SupervisorJob() gives the async coroutine its own parent job. It is therefore
            // not cancelled with this scope, and its failure does not cancel the scope. Errors
            // surface only when the deferred is awaited.
            val deferredProvider = async(Dispatchers.IO + SupervisorJob()) {
                listCurrentIssueGet(path = urlLoad, block = block)
            }
            val deferred = NetDeferred(deferredProvider)
            // onScope receives this scope and the deferred, and it decides whether and how to
            // await the result.
            onScope(this, deferred)
        }
        NetMethod.POST -> {
            // Body-carrying methods get a block built from both the cache mode and the request
            // parameters.
            val block = CacheBodyBlock(cacheMode, body)
            val deferredProvider = async(Dispatchers.IO + SupervisorJob()) {
                listCurrentIssuePost(path = urlLoad, block = block)
            }
            val deferred = NetDeferred(deferredProvider)
            onScope(this, deferred)
        }
        NetMethod.PUT -> {
            val block = CacheBodyBlock(cacheMode, body)
            val deferredProvider = async(Dispatchers.IO + SupervisorJob()) {
                listCurrentIssuePut(path = urlLoad, block = block)
            }
            val deferred = NetDeferred(deferredProvider)
            onScope(this, deferred)
        }
        NetMethod.DELETE -> {
            val block = CacheBodyBlock(cacheMode, body)
            val deferredProvider = async(Dispatchers.IO + SupervisorJob()) {
                coroutineContext.ensureActive()
                //初始化的请求
                val request = BodyRequest().apply {
                    setPath(urlLoad)
                    this.method = Method.DELETE
                    // Uses the exception handler inherited from the calling scope's context, if
                    // there is one, as the request group.
                    setGroup(coroutineContext[CoroutineExceptionHandler])
                    tag(null)
                    // Applied after the defaults, so the cache mode and body can override them
                    // before the interceptor sees the final request.
                    block(this)
                }
                //当前请求添加拦截
                NetConfig.requestInterceptor?.interceptor(request)
                request.okHttpRequest.setKType(typeOf<NetBeen<AdduceList>>())
                val okHttpRequest = request.buildRequest()
                // This blocking call runs on an IO thread, not on the caller's thread.
                val response = request.okHttpClient.newCall(okHttpRequest).execute()
                try {
                    //转换返回的数据
                    val type = CurrentIssueTypeToken().type
                    request.converter.onConvert<NetBeen<AdduceList>>(type, response) as NetBeen<AdduceList>
                } catch (e: NetException) {
                    // A NetException passes through unchanged. Anything else becomes a
                    // ConvertException tied to the response.
                    throw e
                } catch (e: Throwable) {
                    throw ConvertException(response, cause = e)
                }
            }
            val deferred = NetDeferred(deferredProvider)
            onScope(this, deferred)
        }
        else -> {}
    }
    // Reached for every method, including a null or unmatched one where no request is made, so the
    // dialog is still closed.
    if (isDialog) {
        if (context != null) {
            if (context is Activity) {
                if (!context.isDestroyed) {
                    dialog?.dismiss()
                }
            }
        }
    }
}
