/*
 * Sends a GET for the clock-in list on the calling thread and returns the response parsed as
 * NetBeen<ClockInList>. The steps run in a fixed order: a cancellation check, path and method
 * setup, the caller's block, the global interceptor, and then the synchronous call and conversion.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.typeTokenOf
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ClockInList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

/** 打卡列表接口 */
@OptIn(ExperimentalStdlibApi::class)
fun CoroutineScope.listClockInGet(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): NetBeen<ClockInList> {
    // Throws if the scope is already cancelled, so nothing is built or sent.
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    // Groups the request under the scope's exception handler, which is null when the context has
    // none.
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    // The caller's changes are applied before the global interceptor runs, so the interceptor sees
    // them.
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<ClockInList>>())
    // execute() blocks until the response arrives and is not interrupted by cancellation.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    // 由转换器解析响应，非网络异常统一包装为转换异常
    return try {
        converter.onConvert<NetBeen<ClockInList>>(typeTokenOf<NetBeen<ClockInList>>(), response) as NetBeen<ClockInList>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
