/*
 * Sends a POST from a coroutine and returns the reply converted to NetBeen<AdduceBean>. It checks
 * for cancellation, builds a BodyRequest, and applies the caller block and then the global
 * interceptor. It records the expected KType, executes the call on the current thread and converts
 * the response using PostAdduceTypeToken's type.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.postAdduce(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): NetBeen<AdduceBean> {
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        this.method = Method.POST
        setGroup(coroutineContext[CoroutineExceptionHandler])
        this.tag(tag)
        // A PostJsonBody instance fits this parameter, because a (BodyRequest) -> Unit can stand
        // for BodyRequest.() -> Unit.
        block?.invoke(this)
    }

    NetConfig.requestInterceptor?.interceptor(request)

    request.okHttpRequest.setKType(typeOf<NetBeen<AdduceBean>>())

    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter = request.converter
    try {
        val type = PostAdduceTypeToken().type
        // A NetException passes through unchanged. Any other error, including a result that is not
        // a NetBeen, becomes a ConvertException that carries the response.
        return converter.onConvert<Any>(type, response) as NetBeen<AdduceBean>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
