/*
 * Builds a GET UrlRequest for path, applies the optional block (for example a
 * CurrentVersionGetCacheMode instance) and then the global interceptor, executes it synchronously
 * and converts the body into NetBeen<AppUpdateBean> using CurrentVersionGetTypeToken. Cancellation
 * is checked once, before building. A NetException passes through unchanged, and any other
 * conversion error becomes a ConvertException.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.data.AppUpdateBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

/**
 * 创建并执行 GET 请求的函数
 * @param path 接口路径
 * @param tag 请求标签
 * @param block [UrlRequest]
 */
suspend fun CoroutineScope.currentVersionGet(
    path: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?
): NetBeen<AppUpdateBean> {
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    // The context's CoroutineExceptionHandler, null when the context holds none, becomes the
    // request's group.
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // The expected result type is set on the OkHttp request builder before buildRequest, so the
    // built request carries it.
    request.okHttpRequest.setKType(typeOf<NetBeen<AppUpdateBean>>())
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter = request.converter
    try {
        val type = CurrentVersionGetTypeToken().type
        return converter.onConvert<NetBeen<AppUpdateBean>>(type, response) as NetBeen<AppUpdateBean>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
