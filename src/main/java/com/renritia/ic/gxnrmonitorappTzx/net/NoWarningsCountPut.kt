/*
 * Sends a blocking PUT request from a coroutine and returns the converted body as T. A cancelled
 * coroutine stops the call before the request exists, and errors after the response arrives are
 * raised as NetException subtypes.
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

suspend inline fun <reified T> CoroutineScope.noWarningsCountPut(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): T {
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.path = path
    request.method = Method.PUT
    // group takes the coroutine's exception handler, or null when the context has none.
    request.group = coroutineContext[CoroutineExceptionHandler]
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<T>())
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    try {
        // The converter gets the NetBeen<String> type from the token, so T must match that class
        // or the cast fails into a ConvertException.
        return request.converter.onConvert<Any>(NoWarningsCountPutToken().type, response) as T
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, null, e)
    }
}
