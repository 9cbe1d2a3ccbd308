/*
 * Sends an HTTP GET on the calling coroutine and returns the response body parsed as
 * NetBeen<PreviewUrls>. The request is first filled with the path, the scope's exception handler
 * and the tag. The caller's block and then the global interceptor adjust it before it is executed
 * synchronously and converted.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.hikvision.open.app.model.PreviewUrls
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * ### 使用协程发起http get请求
 * 1. 该方法必须在协程中进行调用, 并且不建议在使用时杜绝`try`<br>
 *    ```
 *      scope.launch {
 *         val response = getPreviewUrlGet(path, tag, null)
 *      }
 *    ```
 * 1. [setKType] 决定了数据在解析中如何转换
 *
 * @receiver CoroutineScope
 * @param path String
 * @param tag Any?
 * @param block Function1<UrlRequest, Unit>
 * @return NetBeen<PreviewUrls>
 */
suspend inline fun CoroutineScope.getPreviewUrlGet(
    path: String,
    tag: Any?,
    noinline block: (UrlRequest.() -> Unit)?
): NetBeen<PreviewUrls> {
    // If the scope's job is already cancelled, this throws CancellationException, so no request is
    // built or sent.
    this.coroutineContext.ensureActive()
    val request = UrlRequest()
    request.path = path
    request.method = Method.GET
    request.group = this.coroutineContext[CoroutineExceptionHandler]
    request.tag(tag)


    // This runs before the interceptor, so the interceptor sees whatever the caller changed.
    block?.invoke(request)

    NetConfig.requestInterceptor?.interceptor(request)
    // The target type is set on the builder before buildRequest, so the built OkHttp request
    // carries it.
    request.okHttpRequest.setKType(typeOf<NetBeen<PreviewUrls>>())
    val okHttpRequest = request.buildRequest()

    // execute() blocks the current thread until a response arrives; an I/O failure here is thrown
    // as is, outside the try.
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    // A null result from the converter fails the non-null cast and ends up wrapped in
    // ConvertException.
    return try {
        request.converter.onConvert<NetBeen<PreviewUrls>>(
            object : TypeToken<NetBeen<PreviewUrls>>() {}.type, response
        ) as NetBeen<PreviewUrls>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw  ConvertException(response, cause = e)
    }
}
