/*
 * Sends a GET through a UrlRequest and decodes the reply as NetBeen<PatrolpathRet>. The caller's
 * block runs after path, method, group and tag are set, and the global interceptor, if any, runs
 * last. The configured converter turns the response into the result.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolpathRet
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

suspend fun CoroutineScope.getPatrolpath(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): NetBeen<PatrolpathRet> {
    this.coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    // The scope's CoroutineExceptionHandler, or null if the context has none, becomes the
    // request's group.
    request.setGroup(this.coroutineContext[CoroutineExceptionHandler.Key])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // Records the expected Kotlin type on the OkHttp request so the converter can read it.
    request.okHttpRequest.setKType(typeOf<NetBeen<PatrolpathRet>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        val type = GetPatrolpathTypeToken().type
        // The cast is unchecked, so a converter that returns another type fails only later, at
        // use.
        return converter.onConvert<NetBeen<PatrolpathRet>>(type, response) as NetBeen<PatrolpathRet>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Non-network failures become ConvertException carrying the response.
        throw ConvertException(response, cause = e)
    }
}
