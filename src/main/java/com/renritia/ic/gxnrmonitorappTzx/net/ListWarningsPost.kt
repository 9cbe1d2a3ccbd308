/*
 * Sends a POST to the given path and converts the reply into NetBeen<WarningList>, suspending
 * inside a coroutine scope. Path, method, group and tag are set first, then the optional caller
 * block runs, then the global interceptor. The KType is set on the OkHttp request before the
 * blocking execute() call. A NetException passes through unchanged, and any other conversion error
 * becomes a ConvertException carrying the response.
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
 * * listWarnings 的 POST 请求
 * @param path String
 * @param tag Any?
 * @param block [@kotlin.ExtensionFunctionType] Function1<BodyRequest, Unit>?
 * @return NetBeen<WarningList>
 */
suspend inline fun listWarningsPost(
    path: String,
    tag: Any? = null,
    noinline block: (com.drake.net.request.BodyRequest.() -> Unit)? = null
): com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen<com.renritia.ic.gxnrmonitorappTzx.modules.main.data.WarningList> = coroutineScope {
    coroutineContext.ensureActive()
    val request = com.drake.net.request.BodyRequest().apply {
        setPath(path)
        this.method = com.drake.net.request.Method.POST
        setGroup(coroutineContext[CoroutineExceptionHandler])
        this.tag(tag)
        // Because it runs after the defaults, this block can replace the method or path that was
        // just set.
        block?.invoke(this)
    }.also {
        com.drake.net.NetConfig.requestInterceptor?.interceptor(it)
    }
    request.okHttpRequest.setKType(typeOf<NetBeen<WarningList>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        // The converter uses this reflected type, and the cast on the next line assumes it
        // describes NetBeen<WarningList>.
        val type: Type = WarningsPostNetBeenType().type
        converter.onConvert<NetBeen<WarningList>>(type, response) as NetBeen<WarningList>
    } catch (e: NetException) {
        // Kept separate so that failures the library already reports are not wrapped a second
        // time.
        throw e
    } catch (e: Throwable) {
        // 其他转换失败统一包装为 ConvertException
        throw ConvertException(response, cause = e)
    }
}
