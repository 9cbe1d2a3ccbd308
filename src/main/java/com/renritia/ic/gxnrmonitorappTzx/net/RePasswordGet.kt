/*
 * Performs a GET call returning NetBeen<LoginBeen>: it builds a UrlRequest from the path, the tag
 * and an optional caller block, lets the global request interceptor adjust it, records the
 * expected type, then executes the call synchronously. The request's converter parses the
 * response; network exceptions pass through unchanged, and other conversion failures are wrapped
 * with the response.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import okhttp3.Request
import okhttp3.Response
import java.lang.reflect.Type
import kotlin.reflect.typeOf

/**
 * 发送GET请求
 */
suspend fun CoroutineScope.rePasswordGet(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): NetBeen<LoginBeen> {
    val scope = this
    // Throws cancellation before anything is built if the scope is already cancelled.
    scope.coroutineContext.ensureActive()
    val request = UrlRequest().apply {
        setPath(path)
        method = Method.GET
        setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    // Must come before buildRequest so that the built request carries the type.
    request.okHttpRequest.setKType(typeOf<NetBeen<LoginBeen>>())
    val okHttpRequest: Request = request.buildRequest()
    // Blocks the current thread; I/O errors thrown here are outside the try and escape unwrapped.
    val response: Response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter: NetConverter = request.converter
    try {
        val type: Type = object : TypeToken<NetBeen<LoginBeen>>() {}.type
        return converter.onConvert<NetBeen<LoginBeen>>(type, response) as NetBeen<LoginBeen>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // 非网络异常统一包装为转换异常
        throw ConvertException(response, cause = e)
    }
}
