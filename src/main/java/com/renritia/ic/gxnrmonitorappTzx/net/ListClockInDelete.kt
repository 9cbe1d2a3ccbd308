/*
 * Sends a DELETE request through the Net library from a coroutine and converts the reply into
 * NetBeen<ClockInList>. The request is built, tagged, passed to the caller's block and then to the
 * global interceptor, and only after that is its type recorded and the call run. execute() is
 * synchronous, so the calling thread waits for the reply. Errors other than NetException raised
 * during conversion become ConvertException.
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
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ClockInList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

/**
 * HTTP DELETE 挂起请求
 * @param path String
 * @param tag Any?
 * @param block Function1<BodyRequest, Unit>?
 * @return NetBeen<ClockInList>
 */
public suspend inline fun CoroutineScope.listClockInDelete(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): NetBeen<ClockInList> {
    // Throws CancellationException if the scope is already cancelled, so no request is built or
    // sent.
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        this.path = path
        method = Method.DELETE
    }.also { it.group = coroutineContext[CoroutineExceptionHandler] }
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<ClockInList>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    return try {
        val type = object : TypeToken<NetBeen<ClockInList>>() {}.type
        converter.onConvert<NetBeen<ClockInList>>(type, response) as NetBeen<ClockInList>
    } catch (e: NetException) {
        // NetException is rethrown as-is so the catch below does not wrap it.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
