/*
 * Builds a GET request for the given path, runs it synchronously and converts the response body
 * into NetBeen<AdduceList>. The caller's block runs before the global interceptor, so the
 * interceptor sees the caller's settings and may override them.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

internal suspend fun CoroutineScope.listCurrentIssueGetRequest(
    path: String, tag: Any?,
    block: (UrlRequest.() -> Unit)?
): NetBeen<AdduceList> {
    // Throws CancellationException if the scope is already cancelled, before any request is built.
    ensureActive()
    val request = UrlRequest().apply {
        setPath(path)
        method = Method.GET
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        block?.invoke(this)
        NetConfig.requestInterceptor?.interceptor(this)
    }
    // Records the expected generic result type on the OkHttp request before the call is built.
    request.okHttpRequest.setKType(typeOf<NetBeen<AdduceList>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    try {
        @Suppress("UNCHECKED_CAST")
        return request.converter.onConvert<Any>(ListCurrentIssueGetTypeToken().type, response) as NetBeen<AdduceList>
    } catch (e: NetException) {
        // Net errors from the converter pass through unchanged, and any other failure, including
        // the unchecked cast, becomes a ConvertException that carries the response.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
