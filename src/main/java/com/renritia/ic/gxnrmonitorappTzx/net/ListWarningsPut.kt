/*
 * Sends a PUT to the given path and converts the reply into NetBeen<WarningList> within a
 * coroutine scope. The request gets its defaults first, then the caller's block, then the global
 * interceptor. The KType is set before the synchronous call. Conversion errors are rethrown as
 * they are if they are NetException, and otherwise wrapped in ConvertException together with the
 * response.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.WarningList
import java.lang.reflect.Type
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

/**
 * * listWarnings 的 PUT 请求
 * @param path String
 * @param tag Any?
 * @param block [@kotlin.ExtensionFunctionType] Function1<BodyRequest, Unit>?
 * @return NetBeen<WarningList>
 */
suspend inline fun listWarningsPut(
    path: String,
    tag: Any? = null,
    noinline block: (com.drake.net.request.BodyRequest.() -> Unit)? = null
): com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen<com.renritia.ic.gxnrmonitorappTzx.modules.main.data.WarningList> = coroutineScope {
    // Checks for cancellation once, before building the request, and not again after the call.
    coroutineContext.ensureActive()
    val request = com.drake.net.request.BodyRequest().apply {
        setPath(path)
        this.method = com.drake.net.request.Method.PUT
        setGroup(coroutineContext[CoroutineExceptionHandler])
        this.tag(tag)
        block?.invoke(this)
    }.also {
        com.drake.net.NetConfig.requestInterceptor?.interceptor(it)
    }
    request.okHttpRequest.setKType(typeOf<NetBeen<WarningList>>())
    // This call blocks the thread until the response arrives, so the caller should choose a
    // suitable dispatcher.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        val type: Type = ListWarningsPutTypeToken().type
        converter.onConvert<NetBeen<WarningList>>(type, response) as NetBeen<WarningList>
    } catch (e: NetException) {
        // Kept separate so that a NetException thrown by the converter is not wrapped in
        // ConvertException.
        throw e
    } catch (e: Throwable) {
        // 其他转换失败统一包装为 ConvertException
        throw ConvertException(response, cause = e)
    }
}
