/*
 * Sends a POST request to the given path and converts the response into a NetBeen of Statistics.
 * It uses the same sequence as the GET variant, but with a BodyRequest that the caller's block can
 * fill. The interceptor runs after that block. StatisticsPostTypeToken supplies the full generic
 * target type.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.Statistics
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend inline fun CoroutineScope.fetchStatisticsPost(path: String, tag: Any? = null,
                                                     noinline block: (BodyRequest.() -> Unit)? = null): NetBeen<Statistics> {
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    // Runs before the interceptor, so interceptor changes take precedence over the caller's.
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<Statistics>>())
    val newRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(newRequest).execute()
    val converter = request.converter
    try {
        // The subclass keeps NetBeen<Statistics> with its argument, which a plain class reference
        // would lose to erasure.
        val type = StatisticsPostTypeToken().type
        return converter.onConvert<NetBeen<Statistics>>(type, response) as NetBeen<Statistics>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
