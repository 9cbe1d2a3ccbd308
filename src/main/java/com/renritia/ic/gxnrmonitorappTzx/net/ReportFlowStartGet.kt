/*
 * Sends a GET to the given path and converts the response to NetBeen<Any>, following the same
 * steps as the other request helpers here. A block such as reportFlowStartBlock(cacheMode) can
 * choose the cache mode.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

internal suspend inline fun CoroutineScope.reportFlowStartGet(
    path: String,
    tag: Any? = null,
    noinline block: (UrlRequest.() -> Unit)? = null
): NetBeen<Any> {
    coroutineContext.ensureActive()
    return UrlRequest().run {
        this.method = Method.GET
        this.path = path
        // Uses the context's exception handler, if present, as the request group; it is null when
        // the context has none.
        this.group = coroutineContext[CoroutineExceptionHandler]
        this.tag(tag)
        block?.invoke(this)
        NetConfig.requestInterceptor?.interceptor(this)
        okHttpRequest.setKType(typeOf<NetBeen<Any>>())
        val response = okHttpClient.newCall(buildRequest()).execute()
        try {
            converter.onConvert<NetBeen<Any>>(
                ReportFlowStartGetTypeToken().type,
                response
            ) as NetBeen<Any>
        } catch (e: NetException) {
            // NetExceptions pass through unchanged, while other conversion errors below are
            // wrapped with the response.
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }
}
