/*
 * Fetches problem types with a GET from inside a coroutine and returns them as
 * NetBeen<ProblemTypeBeen>. It builds a UrlRequest rather than a BodyRequest, so a configurator
 * like the one from ProblemTypeListCache fits its block. The configured request passes through the
 * global interceptor and is executed synchronously on OkHttp. The response then goes to the
 * request's converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemTypeBeen
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

suspend inline fun CoroutineScope.problemTypeList(
    path: String,
    tag: Any? = null,
    noinline block: (UrlRequest.() -> Unit)? = null
): NetBeen<ProblemTypeBeen> {
    coroutineContext.ensureActive()
    val request = UrlRequest().apply {
        this@apply.path = path
        method = Method.GET
        // The group is the scope's CoroutineExceptionHandler, or null when the context has none.
        group = coroutineContext[CoroutineExceptionHandler]
        tag(tag)
        block?.invoke(this)
    }
    val requestInterceptor = NetConfig.requestInterceptor
    requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<ProblemTypeBeen>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        val typeToken = object : TypeToken<NetBeen<ProblemTypeBeen>>() {}.type
        return converter.onConvert<NetBeen<ProblemTypeBeen>>(typeToken, response) as NetBeen<ProblemTypeBeen>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
