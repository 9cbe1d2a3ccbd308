/*
 * Sends a DELETE through a BodyRequest and decodes the reply as NetBeen<LoginBeen>. Setup runs in
 * a fixed order: path, method, group and tag, then the caller's block, then the global
 * interceptor, so each later step can overwrite earlier settings.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

suspend fun CoroutineScope.deleteLoginCaptcha(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): NetBeen<LoginBeen> {
    // Throws right away if the scope is already cancelled, before any request is built.
    this.coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.DELETE
    request.setGroup(this.coroutineContext[CoroutineExceptionHandler.Key])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<LoginBeen>>())
    // execute() blocks the calling thread until the response arrives; it does not suspend.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        val type = DeleteLoginCaptchaTypeToken().type
        return converter.onConvert<NetBeen<LoginBeen>>(type, response) as NetBeen<LoginBeen>
    } catch (e: NetException) {
        // Network errors pass through unchanged, while any other conversion failure is wrapped
        // together with the response.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
