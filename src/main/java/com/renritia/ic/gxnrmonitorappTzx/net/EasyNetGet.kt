/*
 * Builds and runs one GET request through the Net library and returns its converted NetBeen<Any>
 * result. The caller's setUp block runs before the global request interceptor, and the result type
 * is recorded before the OkHttp request is built.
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
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

suspend inline fun CoroutineScope.easyNetGet(
    url: String, tag: Any? = null, noinline setUp: (UrlRequest.() -> Unit)?
): NetBeen<Any> {
    // Throws if the scope is already cancelled, before any request is made.
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(url)
    request.method = Method.GET
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    setUp?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // Records the expected result type on the request for the converter
    request.okHttpRequest.setKType(typeOf<NetBeen<Any>>())
    val okRequest = request.buildRequest()
    // Blocks the calling thread; failures here are thrown as they are, outside runCatching.
    val response = request.okHttpClient.newCall(okRequest).execute()
    // Conversion errors that are not NetException are wrapped in ConvertException with the
    // response.
    return runCatching {
        val type = object : TypeToken<NetBeen<Any>>() {}.type
        request.converter.onConvert<NetBeen<Any>>(type, response) as NetBeen<Any>
    }.getOrElse { e ->
        val netException = when (e) {
            is NetException -> e
            else -> ConvertException(response = response, cause = e)
        }
        throw netException
    }
}
