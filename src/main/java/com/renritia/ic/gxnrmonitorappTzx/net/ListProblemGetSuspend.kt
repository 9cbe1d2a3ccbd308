/*
 * Performs a blocking GET for a problem list and converts the response into NetBeen<ProblemList>.
 * The request gets its path, method, group and tag, then the caller's optional block runs before
 * the global interceptor, so the interceptor sees the caller's settings. The call executes
 * synchronously, so it must run off the main thread.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive

internal suspend fun CoroutineScope.listProblemGetSuspend(
    path: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?
): NetBeen<ProblemList> {
    // Throws CancellationException before any request is built if the scope is already cancelled.
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<ProblemList>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    // A null conversion result becomes a NullPointerException, which, like any non-NetException
    // failure, is wrapped as ConvertException; NetException types pass through unchanged.
    try {
        // The target type given to the converter comes from ListProblemGetTypeTokenB.
        return request.converter.onConvert<NetBeen<ProblemList>>(ListProblemGetTypeTokenB().type, response)
            ?: throw NullPointerException("null cannot be cast to non-null type com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen<com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList>")
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
