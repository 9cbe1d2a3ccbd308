/*
 * Sends a DELETE request from inside a coroutine and converts the reply into a NetBeen<LoginBeen>.
 * The request is set up in a fixed order. Path, method, group and tag come first, then the
 * caller's block, then the global interceptor. The interceptor therefore sees the caller's changes
 * and can override them. The call runs synchronously on the current thread, so the result is ready
 * once the function returns.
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
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal suspend inline fun CoroutineScope.updatePasswordDelete(path: String, tag: Any?, noinline block: (BodyRequest.() -> Unit)?
): NetBeen<LoginBeen> {
    // If the scope is already cancelled, this throws before any request is built or sent.
    this.coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.DELETE
    // The group is the context's CoroutineExceptionHandler, or null when the context has none.
    request.setGroup(this@updatePasswordDelete.coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    if (block != null) block(request)
    val requestInterceptor = NetConfig.requestInterceptor
    if (requestInterceptor != null) requestInterceptor.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<LoginBeen>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    // Conversion failures other than NetException are wrapped in a ConvertException
    try {
        // The anonymous TypeToken subclass keeps the full generic type NetBeen<LoginBeen> for the
        // converter.
        val type = object : TypeToken<NetBeen<LoginBeen>>() {}.type
        return converter.onConvert<NetBeen<LoginBeen>>(type, response) as NetBeen<LoginBeen>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
