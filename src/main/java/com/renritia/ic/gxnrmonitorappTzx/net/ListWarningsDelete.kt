/*
 * Sends a DELETE to the given path and turns the reply into NetBeen<WarningList>, suspending
 * inside a coroutine scope. The BodyRequest is set up first, then the caller's block can change
 * it, and the global request interceptor sees it last. The KType is attached before the call runs.
 * Conversion failures other than NetException are rethrown as ConvertException, with the response
 * attached.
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
 * * listWarnings 的 DELETE 请求
 * @param path String
 * @param tag Any?
 * @param block [@kotlin.ExtensionFunctionType] Function1<BodyRequest, Unit>?
 * @return NetBeen<WarningList>
 */
suspend inline fun listWarningsDelete(
    path: String,
    tag: Any? = null,
    noinline block: (com.drake.net.request.BodyRequest.() -> Unit)? = null
): com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen<com.renritia.ic.gxnrmonitorappTzx.modules.main.data.WarningList> = coroutineScope {
    // Fails right away if the coroutine is already cancelled, before any request is built.
    coroutineContext.ensureActive()
    val request = com.drake.net.request.BodyRequest().apply {
        setPath(path)
        this.method = com.drake.net.request.Method.DELETE
        setGroup(coroutineContext[CoroutineExceptionHandler])
        this.tag(tag)
        // Runs after path, method, group and tag are set, so the block can override any of them.
        block?.invoke(this)
    }.also {
        com.drake.net.NetConfig.requestInterceptor?.interceptor(it)
    }
    request.okHttpRequest.setKType(typeOf<NetBeen<WarningList>>())
    // execute() blocks the current thread until the response arrives, because nothing here
    // switches dispatcher.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        val type: Type = ListWarningsDeleteTypeToken().type
        converter.onConvert<NetBeen<WarningList>>(type, response) as NetBeen<WarningList>
    } catch (e: NetException) {
        // NetException is rethrown unchanged, so callers still see its own type and only other
        // failures get wrapped.
        throw e
    } catch (e: Throwable) {
        // 其他转换失败统一包装为 ConvertException
        throw ConvertException(response, cause = e)
    }
}
