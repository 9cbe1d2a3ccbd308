package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ClockInList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

/**
 * HTTP GET 挂起请求
 * @param path String
 * @param tag Any?
 * @param block Function1<UrlRequest, Unit>?
 * @return NetBeen<ClockInList>
 */
public suspend inline fun CoroutineScope.listClockInGet(
    path: String,
    tag: Any? = null,
    noinline block: (UrlRequest.() -> Unit)? = null
): NetBeen<ClockInList> {
    // Throws if the scope is already cancelled, so nothing is sent.
    coroutineContext.ensureActive()
    val request = UrlRequest().apply {
        this.path = path
        method = Method.GET
    }.also { it.group = coroutineContext[CoroutineExceptionHandler] }
    request.tag(tag)
    block?.invoke(request)
    // The caller's block has already run, so the global interceptor has the last word.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<ClockInList>>())
    // Synchronous call that blocks the current thread.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    return try {
        // The named TypeToken subclass keeps the generic argument for parsing.
        val type = ListClockInGetTypeToken().type
        converter.onConvert<NetBeen<ClockInList>>(type, response) as NetBeen<ClockInList>
    } catch (e: NetException) {
        // Only failures that are not NetException get wrapped in ConvertException with the
        // response.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
