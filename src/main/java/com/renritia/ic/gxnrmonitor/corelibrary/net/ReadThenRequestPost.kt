/*
 * Sends a POST request with the Net library in a coroutine and returns the converted body as T.
 * The caller's block usually supplies the body and the cache mode.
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
 * 请求
 * @param path 请求的路径
 * @param tag 请求的标记
 * @param block 在设置结束后执行
 */
inline suspend fun <reified T> CoroutineScope.readThenRequestPost(
    path: String,
    tag: Any?,
    noinline block: (BodyRequest.() -> Unit)?,
): T {

    this.coroutineContext.ensureActive()
    return BodyRequest().apply {
        this.path = path
        this.method = Method.POST
        // Takes the scope's CoroutineExceptionHandler as the request group; this is null when the
        // context has none.
        group = coroutineContext[CoroutineExceptionHandler]
        this.tag(tag)
    }.run {
        // Runs after path, method and tag are set, so it can override any of them.
        if (block != null) block()
        NetConfig.requestInterceptor?.interceptor(this)
        // Attaches T's full Kotlin type, generics included, to the OkHttp request before the call
        // is built.
        okHttpRequest.setKType(typeOf<T>())
        val response = okHttpClient.newCall(buildRequest()).execute()
        try {
            // The TypeToken subclass keeps T's generic arguments for the converter.
            converter.onConvert<T>(object : TypeToken<T>() {}.type, response) as T
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }
}
