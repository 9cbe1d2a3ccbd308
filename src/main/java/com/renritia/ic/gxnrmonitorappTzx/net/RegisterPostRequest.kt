/*
 * Sends a POST request to the given path and decodes the reply into a NetBeen holding a LoginBeen.
 * Only the method and the TypeToken differ from registerGetRequest. Any body comes from the
 * caller's block, such as the JSON map that RegisterPostConfig sets.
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
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.registerPostRequest(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)?,
): NetBeen<LoginBeen> {
    val context = this.coroutineContext
    // Stops before any work is done if the scope is already cancelled.
    context.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        this.method = Method.POST
        setGroup(context[CoroutineExceptionHandler])
        this.tag(tag)
    }
    block?.invoke(request)
    // This runs after the block, so it sees the caller's final settings.
    NetConfig.requestInterceptor?.interceptor(request)
    val kType = typeOf<NetBeen<LoginBeen>>()
    request.okHttpRequest.setKType(kType)
    val okHttpRequest = request.buildRequest()
    // Blocks the current thread until the server answers.
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    return try {
        request.converter.onConvert<NetBeen<LoginBeen>>(RegisterPostTypeToken().type, response) as NetBeen<LoginBeen>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Any other conversion failure is wrapped with the response
        throw ConvertException(response, cause = e)
    }
}
