/*
 * Sends a DELETE request to the given path and converts the response into a NetBeen of
 * PreviewUrls. The request is set up first, then the caller's block runs on it, then the global
 * interceptor, so the interceptor can override the caller's settings. The expected type is
 * attached before the call runs synchronously.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.hikvision.open.app.model.PreviewUrls
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend inline fun CoroutineScope.deletePreviewUrl(path: String, tag: Any? = null,
                                                   noinline block: (BodyRequest.() -> Unit)? = null): NetBeen<PreviewUrls>  {
    // Throws at once if the scope is already cancelled, before any request is built.
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.DELETE
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<PreviewUrls>>())
    val newRequest = request.buildRequest()
    // Blocks the current thread until OkHttp returns a response.
    val response = request.okHttpClient.newCall(newRequest).execute()
    val converter = request.converter
    try {
        val type = object : TypeToken<NetBeen<PreviewUrls>>() {}.type
        return converter.onConvert<NetBeen<PreviewUrls>>(type, response) as NetBeen<PreviewUrls>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Any failure other than a NetException is wrapped in a ConvertException together with the
        // response.
        throw ConvertException(response, cause = e)
    }
}
