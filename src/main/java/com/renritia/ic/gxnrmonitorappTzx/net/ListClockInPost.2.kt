package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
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
 * HTTP POST 挂起请求
 * @param path String
 * @param tag Any?
 * @param block Function1<BodyRequest, Unit>?
 * @return NetBeen<ClockInList>
 */
public suspend inline fun CoroutineScope.listClockInPost(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): NetBeen<ClockInList> {
    // Cancellation is checked once, before any request exists.
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        this.path = path
        method = Method.POST
    }.also { it.group = coroutineContext[CoroutineExceptionHandler] }
    request.tag(tag)
    block?.invoke(request)
    // Runs after block, so interceptor settings win over the caller's.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<ClockInList>>())
    // Blocks the current thread; there is no suspension point after this.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    return try {
        // The named subclass preserves NetBeen<ClockInList> for the converter.
        val type = ListClockInPostTypeToken().type
        converter.onConvert<NetBeen<ClockInList>>(type, response) as NetBeen<ClockInList>
    } catch (e: NetException) {
        // Rethrown as is; other errors, including a failed cast, become ConvertException carrying
        // the response.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
