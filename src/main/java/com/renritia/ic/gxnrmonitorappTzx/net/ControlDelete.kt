/*
 * Builds a DELETE request on the given path, lets the caller's block and then the global
 * interceptor adjust it, runs it synchronously through the request's OkHttp client and converts
 * the response into NetBeen<Any>. Conversion failures other than NetException are rethrown as
 * ConvertException carrying the response.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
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

/**
 * 创建并执行 DELETE 请求的函数
 * @param path 接口路径
 * @param tag 请求标签
 * @param block [BodyRequest]
 */
suspend fun CoroutineScope.controlDelete(
    path: String,
    tag: Any?,
    block: (BodyRequest.() -> Unit)?
): NetBeen<Any> {
    // Throws CancellationException before any work if the scope is already cancelled.
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.DELETE
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    // Runs after block, so the global interceptor sees and can override whatever the caller set.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<Any>>())
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter = request.converter
    try {
        // An anonymous TypeToken subclass keeps the generic NetBeen<Any> type that erasure would
        // otherwise drop.
        val type = object : TypeToken<NetBeen<Any>>() {}.type
        return converter.onConvert<NetBeen<Any>>(type, response) as NetBeen<Any>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
