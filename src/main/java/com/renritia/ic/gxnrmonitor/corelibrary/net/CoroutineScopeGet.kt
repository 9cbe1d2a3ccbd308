/*
 * Builds and runs a blocking GET request inside a coroutine scope, then turns the response into
 * the caller's reified type T using the request's converter.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * 在当前作用域中同步执行GET请求, 并将响应转换为[T]
 */
inline fun <reified T> CoroutineScope.get(path: String, tag: Any? = null, noinline block: (UrlRequest.() -> Unit)? = null): T {
    // Throws CancellationException if the scope is already cancelled, so nothing is built or sent.
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    // The global interceptor runs after the caller's block, so it sees what the block set.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<T>())
    // execute() blocks the current thread until the response arrives.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    return try {
        converter.onConvert<T>(object : TypeToken<T>() {}.type, response) as T
    } catch (e: NetException) {
        // A NetException passes through unchanged; any other conversion failure is wrapped in
        // ConvertException together with the response.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
