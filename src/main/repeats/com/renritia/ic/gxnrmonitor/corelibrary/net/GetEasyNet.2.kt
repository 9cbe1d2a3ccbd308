/*
 * Builds a GET URL request in the calling coroutine's context, applies the global interceptor,
 * executes it synchronously and converts the response body to R. The caller's block adds
 * parameters and headers.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

/**
 * 真正发起网络请求
 */
suspend inline fun <reified R> CoroutineScope.getEasyNet(
    path: String,
    tag: Any?,
    noinline block: (UrlRequest.() -> Unit)?
): R {
    // Throws at once if the scope is already cancelled, so no call is made.
    coroutineContext.ensureActive()

    val request = UrlRequest().apply {
        setPath(path)
        method = Method.GET
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        // Runs after the defaults, so the block's settings take precedence over the path, group
        // and tag.
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    // Stores R's KType on the request before it is built, so the type is available with the
    // request.
    request.okHttpRequest.setKType(typeOf<R>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    return try {
        // The anonymous TypeToken keeps R's full generic type, such as List<String>, for the
        // converter.
        request.converter.onConvert<R>(object : TypeToken<R>() {}.type, response) as R
    } catch (e: NetException) {
        throw e
    } catch (t: Throwable) {
        throw ConvertException(response, cause = t)
    }
}
