/*
 * Performs a blocking GET and converts the response into NetBeen<ProblemList>. It configures a
 * UrlRequest, applies the global interceptor, and records the target type on the OkHttp request.
 * It then calls execute() on the current thread and converts with the request's converter.
 * requestListProblem invokes it from a Dispatchers.IO async block.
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
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

@JvmSynthetic
suspend inline fun CoroutineScope.requestGet(
    path: String,
    tag: Any? = null,
    noinline configBlock: (UrlRequest.() -> Unit)? = null
): NetBeen<ProblemList> {

    // Fails fast with CancellationException when the coroutine is no longer active.
    coroutineContext.ensureActive()

    val request = UrlRequest().apply {
        setPath(path)
        this.method = Method.GET
        setGroup(coroutineContext[CoroutineExceptionHandler.Key])
        this.tag(tag)
        // Applied after the defaults, so ListProblemGetConfig's cache mode and any other caller
        // setting take precedence.
        configBlock?.invoke(this)
    }

    NetConfig.requestInterceptor?.interceptor(request)

    request.okHttpRequest.setKType(typeOf<NetBeen<ProblemList>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter

    return try {
        object : TypeToken<NetBeen<ProblemList>>() {}.let {
            converter.onConvert<NetBeen<ProblemList>>(it.type, response) as NetBeen<ProblemList>
        }
    } catch (e: NetException) {
        // Net's own exceptions are rethrown as-is. Anything else thrown by conversion or the cast
        // becomes a ConvertException holding the response.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }

}
