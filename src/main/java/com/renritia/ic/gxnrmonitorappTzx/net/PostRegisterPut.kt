/*
 * Sends a PUT request from a coroutine and returns the body converted to NetBeen<LoginBeen>. The
 * caller's block runs after path, method, group and tag are set, so it can override them, and the
 * global interceptor runs after that block.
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

suspend inline fun CoroutineScope.postRegisterPut(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): NetBeen<LoginBeen> {
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        this@apply.path = path
        method = Method.PUT
        group = coroutineContext[CoroutineExceptionHandler]
        tag(tag)
        block?.invoke(this)
    }
    val requestInterceptor = NetConfig.requestInterceptor
    requestInterceptor?.interceptor(request)
    // Records the expected result type on the request builder; this must happen before
    // buildRequest so that the built request carries the type.
    request.okHttpRequest.setKType(typeOf<NetBeen<LoginBeen>>())
    // execute blocks the calling thread until OkHttp returns a response or throws.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        val typeToken = object : TypeToken<NetBeen<LoginBeen>>() {}.type
        return converter.onConvert<NetBeen<LoginBeen>>(typeToken, response) as NetBeen<LoginBeen>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
