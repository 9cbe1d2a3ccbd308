/*
 * Builds a DELETE body request from the calling coroutine's context, lets the global interceptor
 * adjust it, runs it synchronously on the request's OkHttp client and converts the response to the
 * reified type R.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

/**
 * 真正发起网络请求
 */
suspend inline fun <reified R> CoroutineScope.deleteEasyNet(
    path: String,
    tag: Any?,
    noinline block: (BodyRequest.() -> Unit)?
): R {
    // Throws at once if the scope is already cancelled, before any request is built.
    coroutineContext.ensureActive()

    val request = BodyRequest().apply {
        setPath(path)
        method = Method.DELETE
        // Groups the request under the context's exception handler, which is null when the context
        // has none.
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        // The caller's block runs last, so it can override the path, group or tag set above.
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<R>())
    // execute() blocks the calling thread until the response or a network failure arrives.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    return try {
        request.converter.onConvert<R>(object : TypeToken<R>() {}.type, response) as R
    } catch (e: NetException) {
        throw e
    } catch (t: Throwable) {
        throw ConvertException(response, cause = t)
    }
}
