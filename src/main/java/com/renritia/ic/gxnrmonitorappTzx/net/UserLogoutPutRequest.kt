/*
 * Sends a PUT request synchronously through the Net library and parses the reply as NetBeen<Any>.
 * The caller's block and then the global interceptor configure the request before the OkHttp call
 * runs. The request's converter then parses the response.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import java.lang.reflect.Type
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.userLogoutPutRequest(url: String, tag: Any? = null, block: (BodyRequest.() -> Unit)? = null): NetBeen<Any> {
    // Throws CancellationException when the scope is already cancelled, so nothing is sent.
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        setPath(url)
        method = Method.PUT
        setGroup(this@userLogoutPutRequest.coroutineContext[CoroutineExceptionHandler.Key])
        tag(tag)
        block?.invoke(this)
        /** 全局请求拦截器 */
        NetConfig.requestInterceptor?.interceptor(this)
        // This runs after the block and the interceptor, so its value replaces any result type
        // they set.
        okHttpRequest.setKType(typeOf<NetBeen<Any>>())
    }
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter: NetConverter = request.converter
    try {
        val type: Type = UserLogoutPutResultType().type
        return converter.onConvert<NetBeen<Any>>(type, response) as NetBeen<Any>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Any failure other than a NetException is wrapped, with the response, in a
        // ConvertException.
        throw ConvertException(response, cause = e)
    }
}
