/*
 * Sends a PUT request through the drake Net pipeline and decodes the body as a NetBeen of
 * ProblemList, using the type captured by PutProblemType. The caller's block configures the
 * request before the global interceptor runs.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Builds a PUT request, executes it synchronously and converts the response.
 */
suspend fun CoroutineScope.scopePutRequest(
    path: String, tag: Any?,
    block: ((BodyRequest) -> Unit)?
): NetBeen<ProblemList> {
    // Throws CancellationException if the scope is already cancelled, so nothing is built or sent.
    ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.PUT
    // Uses the context's CoroutineExceptionHandler as the request group, or null when the context
    // has none.
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    // Runs after the caller's block, so the global interceptor sees, and can override, what the
    // block set.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<ProblemList>>())
    // execute blocks the calling thread until the response arrives, and I/O failures propagate
    // unwrapped.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        val type = PutProblemType().type
        return converter.onConvert<NetBeen<ProblemList>>(type, response) as NetBeen<ProblemList>
    } catch (e: NetException) {
        // Converter errors that are already NetException pass through unchanged.
        throw e
    } catch (e: Throwable) {
        // Any other failure is wrapped together with the response, so callers only need to catch
        // net exceptions.
        throw ConvertException(response, cause = e)
    }
}
