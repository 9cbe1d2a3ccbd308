/*
 * Sends a GET request on the calling thread and converts the reply into a NetBeen<LoginBeen> using
 * the type from LoginTypeToken. The path, the coroutine's exception handler as group and the tag
 * are set first, then the caller's block, then the global interceptor, so the interceptor sees
 * what the block configured.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

suspend fun CoroutineScope.getRequest(path: String, tag: Any?, block: ((UrlRequest) -> Unit)?): NetBeen<LoginBeen> {
    // Throws CancellationException if the scope is already cancelled, before anything is built or
    // sent.
    this.coroutineContext.ensureActive()
    val request = UrlRequest().also { request ->
        request.path = path
        request.method = Method.GET
        request.group = this.coroutineContext[CoroutineExceptionHandler]
        request.tag(tag)
        block?.invoke(request)
    }

    val realRequest: BaseRequest = request
    NetConfig.requestInterceptor?.interceptor(realRequest)
    realRequest.okHttpRequest.setKType(typeOf<NetBeen<LoginBeen>>())
    val okHttpRequest = realRequest.buildRequest()
    val call = realRequest.okHttpClient.newCall(okHttpRequest)
    // Blocks the current thread until the server replies; an IO failure here is thrown before the
    // try, so it is not wrapped.
    val response = call.execute()
    val converter = realRequest.converter
    try {
        val netResult = converter.onConvert<Any>(
            LoginTypeToken().type,  // 返回值类型
            response              // okhttp的响应
        )
        return netResult as NetBeen<LoginBeen>                 // 转换结果
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response = response, cause = e)
    }
}
