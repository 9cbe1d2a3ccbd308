/*
 * Runs one POST request from inside a coroutine and returns the response converted to
 * NetBeen<AdduceList>. The request is built from the path, tag and caller setup, then passed
 * through the global interceptor. It is given its result type and executed on the calling thread
 * with OkHttp. Conversion failures come back as ConvertException.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

suspend fun CoroutineScope.currentIssueBodyPost (
        path: String,
        tag: Any? = null,
        setup: (BodyRequest.() -> Unit)?
): NetBeen<AdduceList> {
    ensureActive()
    val baseRequest = BodyRequest().apply {
        this.path = path
        method = Method.POST
        group = this@currentIssueBodyPost.coroutineContext[CoroutineExceptionHandler]
        tag(tag)
    }
    // Setup runs before the global interceptor, so the interceptor sees the caller's body, cache
    // mode and headers.
    setup?.invoke(baseRequest)
    NetConfig.requestInterceptor?.interceptor(baseRequest)
    baseRequest.okHttpRequest.setKType(typeOf<NetBeen<AdduceList>>())
    val okRequest = baseRequest.buildRequest()
    val response = baseRequest.okHttpClient.newCall(okRequest).execute()
    val converter = baseRequest.converter
    val type = CurrentIssueBodyPostTypeToken.type
    // A NetException from the converter passes through unchanged. Any other failure, including a
    // failed cast, is wrapped with the response attached.
    return try {
        converter.onConvert<Any>(type, response) as NetBeen<AdduceList>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }

}
