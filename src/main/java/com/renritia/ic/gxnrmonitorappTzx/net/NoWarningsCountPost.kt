/*
 * Sends a blocking POST request from a coroutine and converts the body to T. Settings are applied
 * in a fixed order: path, method and group first, then the caller's block, then the global
 * interceptor, and the type of T is recorded last.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend inline fun <reified T> CoroutineScope.noWarningsCountPost(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): T {
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.path = path
    request.method = Method.POST
    request.group = coroutineContext[CoroutineExceptionHandler]
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<T>())
    val okHttpRequest = request.buildRequest()
    // execute() is synchronous and blocks the current thread until OkHttp returns a response.
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    try {
        // Conversion uses the type from PostStringNetBeenType rather than T. A NetException passes
        // through unchanged, and any other error, including a failed cast, is wrapped together
        // with the response.
        return request.converter.onConvert<Any>(PostStringNetBeenType().type, response) as T
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, null, e)
    }
}
