/*
 * Builds a POST body request in the calling coroutine's context, applies the global interceptor,
 * executes it synchronously on OkHttp and converts the response to R. Body contents come from the
 * caller's block, for example a CacheModePostBlock or EasyUpdateBodyBlock.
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
suspend inline fun <reified R> CoroutineScope.postEasyNet(
    path: String,
    tag: Any?,
    noinline block: (BodyRequest.() -> Unit)?
): R {
    // Throws at once if the scope is already cancelled, so no request is sent.
    coroutineContext.ensureActive()

    val request = BodyRequest().apply {
        setPath(path)
        method = Method.POST
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        block?.invoke(this)
    }
    // The interceptor sees the request only after the caller's block has run.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<R>())
    // Blocks the current thread, so this call needs a dispatcher that allows blocking.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    return try {
        request.converter.onConvert<R>(object : TypeToken<R>() {}.type, response) as R
    } catch (e: NetException) {
        throw e
    } catch (throwable: Throwable) {
        throw ConvertException(response, cause = throwable)
    }
}
