/*
 * Sends a DELETE request from a coroutine and parses the reply as NetBeen<LoginBeen>. The request
 * is configured, then the caller block runs, then the global interceptor, so the interceptor sees
 * the caller's changes. The expected KType is stored on the OkHttp request, and the call executes
 * on the current thread. The request's converter then produces the result, and failures other than
 * NetException are wrapped in ConvertException.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.typeTokenOf
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.deleteLoginSmsCaptcha(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): NetBeen<LoginBeen> {
    // Throws CancellationException before anything is built if the scope is already cancelled.
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        this.method = Method.DELETE
        setGroup(coroutineContext[CoroutineExceptionHandler])
        this.tag(tag)
        // The block runs after the defaults, so it can override the path, method, group or tag set
        // above.
        block?.invoke(this)
    }

    NetConfig.requestInterceptor?.interceptor(request)

    request.okHttpRequest.setKType(typeOf<NetBeen<LoginBeen>>())

    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter = request.converter
    try {
        val type = typeTokenOf<NetBeen<LoginBeen>>()
        return converter.onConvert<Any>(type, response) as NetBeen<LoginBeen>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
