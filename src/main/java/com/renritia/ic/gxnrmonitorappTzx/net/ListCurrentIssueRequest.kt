/*
 * Sends the current-issue request with the verb chosen by method, waits for it, then closes the
 * loading dialog. GET and POST go through helper requests configured by ListCurrentIssueGetConfig
 * or ListCurrentIssueCacheBlock. PUT and DELETE build a BodyRequest inline, apply the cache mode
 * and JSON body, run the global interceptor, execute the call on the IO dispatcher and convert the
 * reply to NetBeen<AdduceList>. The caller shares the dialog through a Ref.ObjectRef and uses
 * isDialog to decide whether it is closed here.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context

import com.drake.net.NetConfig
import com.drake.net.cache.CacheMode
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceList

import kotlin.reflect.typeOf

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

@Suppress("UNCHECKED_CAST")
suspend fun CoroutineScope.listCurrentIssueRequest(
    method: NetMethod?,
    url: String?,
    isDialog: Boolean,
    context: Context?,
    dialog: Ref.ObjectRef<BubbleDialog?>,
    cacheMode: CacheMode,
    body: HashMap<String, Any>
){
    // A null method sends nothing and goes straight to the dialog step; GET never uses body.
    when(method){
        NetMethod.GET -> {
            val tempBlock = ListCurrentIssueGetConfig(cacheMode)
            // A fresh SupervisorJob replaces the scope's job, so the request is not a child of
            // this scope and its failure does not cancel the scope; the error reaches here only
            // through await.
            val result = async(Dispatchers.IO + SupervisorJob(), CoroutineStart.DEFAULT) {
                listCurrentIssueGetRequest(url.orEmpty(),null,tempBlock)
            }
            // The awaited value is not kept; awaiting only holds back the dialog step until the
            // request ends.
            NetDeferred(result).await()
        }
        NetMethod.POST -> {
            val tempBlock = ListCurrentIssueCacheBlock(cacheMode,body)
            val result = async(Dispatchers.IO + SupervisorJob(), CoroutineStart.DEFAULT) {
                listCurrentIssuePostRequest(url.orEmpty(),null,tempBlock)
            }
            NetDeferred(result).await()
        }
        NetMethod.PUT -> {
            val tempBlock = ListCurrentIssueCacheBlock(cacheMode,body)
            val result:Deferred<NetBeen<AdduceList>> = async(Dispatchers.IO + SupervisorJob(), CoroutineStart.DEFAULT) {
                val scope = this
                // Throws if the coroutine was cancelled before any request is built.
                scope.ensureActive()

                val request = BodyRequest()
                request.setPath(url.orEmpty())
                request.method = Method.PUT
                // The group is the exception handler found in this context, which may be null.
                request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
                request.tag(null)
                tempBlock.invoke(request)

                // The global interceptor runs after the block, so it sees the cache mode and JSON
                // body; the result type is then recorded on the builder before buildRequest reads
                // it.
                NetConfig.requestInterceptor?.interceptor(request)
                request.okHttpRequest.setKType(typeOf<NetBeen<AdduceList>>())

                val okHttpRequest = request.buildRequest()

                // Blocking call, which is why this runs on Dispatchers.IO.
                val okHttpResponse = request.okHttpClient.newCall(okHttpRequest).execute()

                // NetExceptions pass through unchanged; any other conversion failure is wrapped in
                // a ConvertException that carries the response.
                try {
                    val resultType = object : TypeToken<NetBeen<AdduceList>>() {}.type
                    request.converter.onConvert<NetBeen<AdduceList>>(resultType, okHttpResponse) as NetBeen<AdduceList>
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    throw ConvertException(okHttpResponse, cause = e)
                }
            }
            NetDeferred(result).await()
        }
        NetMethod.DELETE -> {
            // Same setup as ListCurrentIssueCacheBlock, written as a lambda.
            val tempBlock: (BodyRequest) -> Unit = {
                it.cacheMode = cacheMode//缓存模式
                it.json(body)
            }
            val result:Deferred<NetBeen<AdduceList>> = async(Dispatchers.IO + SupervisorJob(), CoroutineStart.DEFAULT) {
                val scope = this
                scope.ensureActive()

                val request = BodyRequest()
                request.setPath(url.orEmpty())
                request.method = Method.DELETE
                request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
                request.tag(null)
                tempBlock.invoke(request)

                NetConfig.requestInterceptor?.interceptor(request)
                request.okHttpRequest.setKType(typeOf<NetBeen<AdduceList>>())

                val okHttpRequest = request.buildRequest()

                val okHttpResponse = request.okHttpClient.newCall(okHttpRequest).execute()

                try {
                    val resultType = object : TypeToken<NetBeen<AdduceList>>() {}.type
                    request.converter.onConvert<NetBeen<AdduceList>>(resultType, okHttpResponse) as NetBeen<AdduceList>
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    throw ConvertException(okHttpResponse, cause = e)
                }
            }
            NetDeferred(result).await()
        }
        null -> {}
    }
    if (isDialog) {
        // With a null, non-Activity or destroyed context the dialog stays open.
        if (context != null && context is Activity && !context.isDestroyed) {
            dialog.element?.dismiss()
        }
    }
}
