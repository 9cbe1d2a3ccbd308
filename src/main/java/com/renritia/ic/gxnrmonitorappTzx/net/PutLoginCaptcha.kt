/*
 * Sends a PUT through a BodyRequest and decodes the reply as NetBeen<LoginBeen>. It checks for
 * cancellation first, then sets path, method, group and tag, then runs the caller's block and the
 * global interceptor in that order. The response converter produces the result, and failures other
 * than NetException are wrapped in ConvertException.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

suspend fun CoroutineScope.putLoginCaptcha(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): NetBeen<LoginBeen> {
    this.coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.PUT
    request.setGroup(this.coroutineContext[CoroutineExceptionHandler.Key])
    request.tag(tag)
    // Runs before the interceptor, so a body or cache mode set here, for example from
    // deleteLoginCaptchaBody, is already present when the interceptor sees the request.
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<LoginBeen>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        // The anonymous subclass keeps NetBeen<LoginBeen> at runtime, giving the same Type as
        // DeleteLoginCaptchaTypeToken.
        val type = object : TypeToken<NetBeen<LoginBeen>>() {}.type
        return converter.onConvert<NetBeen<LoginBeen>>(type, response) as NetBeen<LoginBeen>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // The response is attached so callers can inspect what failed to convert.
        throw ConvertException(response, cause = e)
    }
}
