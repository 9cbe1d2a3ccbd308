/*
 * Sends an HTTP PUT with a body-capable request on the calling coroutine and returns the response
 * parsed as NetBeen<PreviewUrls>. It follows the same order as the POST helper: cancellation
 * check, setup, caller block, interceptor, response type, blocking call and conversion. Only the
 * method and the type token class differ.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.hikvision.open.app.model.PreviewUrls
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * ### 使用协程发起http put请求
 * 1. 该方法必须在协程中进行调用, 并且不建议在使用时杜绝`try`<br>
 *    ```
 *      scope.launch {
 *         val response = putPreviewUrl(path, tag, null)
 *      }
 *    ```
 * 1. [setKType] 决定了数据在解析中如何转换
 *
 * @receiver CoroutineScope
 * @param path String
 * @param tag Any?
 * @param block Function1<BodyRequest, Unit>
 * @return NetBeen<PreviewUrls>
 */
suspend inline fun CoroutineScope.putPreviewUrl(
    path: String,
    tag: Any?,
    noinline block: (BodyRequest.() -> Unit)?
): NetBeen<PreviewUrls> {
    // Stops with CancellationException if the scope is no longer active.
    this.coroutineContext.ensureActive()
    val request = BodyRequest()
    request.path = path
    request.method = Method.PUT
    // The scope's CoroutineExceptionHandler is stored as the request group; it is null when the
    // context has no handler.
    request.group = this.coroutineContext[CoroutineExceptionHandler]
    request.tag(tag)


    block?.invoke(request)

    // This optional hook is set once in NetConfig and runs after the caller's block.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<PreviewUrls>>())
    val okHttpRequest = request.buildRequest()

    // The call blocks the thread until the server answers; a transport failure propagates
    // unwrapped.
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    // Conversion errors other than NetException are wrapped with the response, so the caller still
    // gets the raw reply.
    return try {
        request.converter.onConvert<NetBeen<PreviewUrls>>(
            PutPreviewUrlTypeToken().type, response
        ) as NetBeen<PreviewUrls>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw  ConvertException(response, cause = e)
    }
}
