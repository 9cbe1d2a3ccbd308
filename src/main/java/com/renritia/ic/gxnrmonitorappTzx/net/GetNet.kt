/*
 * Sends one GET request and converts its response into NetBeen<Any>. Setup runs in a fixed order:
 * path, method, group and tag, then the caller's block, then the global interceptor. Because the
 * interceptor runs last, it sees everything the block set.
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

suspend fun CoroutineScope.getNet(
    path: String, tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): NetBeen<Any> {
    // Throws CancellationException before any work if the coroutine is already cancelled.
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    val optimize = request.apply { NetConfig.requestInterceptor?.interceptor(this) }
    optimize.okHttpRequest.setKType(typeOf<NetBeen<Any>>())
    // execute() blocks the calling thread until the response arrives.
    val response = optimize.okHttpClient.newCall(optimize.buildRequest()).execute()
    val converter = optimize.converter
    // Conversion failures other than NetException are wrapped in ConvertException
    try {
        return converter.onConvert<Any>(GetNetBeenTypeToken().type, response) as NetBeen<Any>
    } catch (e: NetException) {
        // Rethrown unchanged so callers keep the specific NetException subtype.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
