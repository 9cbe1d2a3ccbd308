/*
 * Sends a GET request to the given path and converts the response into a NetBeen of Statistics.
 * The request is a UrlRequest, so it carries no body. The caller's block and then the global
 * interceptor can change it before it is built and run synchronously. StatisticsGetTypeToken gives
 * the converter the full generic target type.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.Statistics
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend inline fun CoroutineScope.fetchStatisticsGet(path: String, tag: Any? = null,
                                                               noinline block: (UrlRequest.() -> Unit)? = null): NetBeen<Statistics> {
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    // Uses the scope's CoroutineExceptionHandler as the group, or null when the context has none.
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<Statistics>>())
    val newRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(newRequest).execute()
    val converter = request.converter
    try {
        val type = StatisticsGetTypeToken().type
        return converter.onConvert<NetBeen<Statistics>>(type, response) as NetBeen<Statistics>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
