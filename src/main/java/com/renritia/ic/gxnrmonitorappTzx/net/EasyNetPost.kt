/*
 * Sends one POST request through the Net library and converts the reply to NetBeen<Any>. PostBlock
 * applies the cache mode and JSON body first, then the global interceptor sees the finished
 * request, and the result type is set before the OkHttp request is built.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.cache.CacheMode
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

suspend inline fun CoroutineScope.easyNetPost(
    url: String, tag: Any?, cacheMode: CacheMode, body: Any?
): NetBeen<Any> {
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(url)
    request.method = Method.POST
    // Links the request to the scope's exception handler, which may be null.
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    request.apply(PostBlock(cacheMode, body))
    NetConfig.requestInterceptor?.interceptor(request)
    // Records the expected result type on the request for the converter
    request.okHttpRequest.setKType(typeOf<NetBeen<Any>>())
    val okRequest = request.buildRequest()
    // execute is synchronous, so this suspend function holds its thread until the response
    // arrives.
    val response = request.okHttpClient.newCall(okRequest).execute()
    return runCatching {
        val type = object : TypeToken<NetBeen<Any>>() {}.type
        request.converter.onConvert<NetBeen<Any>>(type, response) as NetBeen<Any>
    }.getOrElse { e ->
        val netException = when (e) {
            is NetException -> e
            else -> ConvertException(response = response, cause = e)
        }
        // A NetException from the converter is rethrown unchanged.
        throw netException
    }
}
