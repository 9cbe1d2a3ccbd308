/*
 * Sends a GET UrlRequest for the given path and tag and returns the converted NetBeen<AdduceBean>.
 * The caller's block configures the request first, for example with IssueInfoGetCacheConfig, and
 * the global interceptor runs after it. The request then executes synchronously through OkHttp.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.issueInfoGetCall(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): NetBeen<AdduceBean> {
    // If the coroutine is already cancelled, this fails before any request exists.
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    // The group is taken from the coroutine context and is null without an exception handler.
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // 记录期望的返回类型
    request.okHttpRequest.setKType(typeOf<NetBeen<AdduceBean>>())
    // execute() blocks the calling thread until the response arrives.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    return try {
        converter.onConvert<NetBeen<AdduceBean>>(
            IssueInfoGetTypeToken().type,
            response
        ) as NetBeen<AdduceBean>
    } catch (e: NetException) {
        // Exceptions from the converter that are already NetException pass through as they are.
        throw e
    } catch (e: Throwable) {
        // Other failures become ConvertException carrying the response.
        throw ConvertException(response, cause = e)
    }
}
