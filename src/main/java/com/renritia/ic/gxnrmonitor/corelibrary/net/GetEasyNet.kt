/*
 * Sends a GET through the Net library and turns the reply into the reified type R. The request
 * takes its path, tag and the scope's exception handler. The optional block and then the global
 * interceptor adjust it. R's type is recorded before OkHttp executes the call.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.typeTokenOf
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

/**
 * 参数分别为 Get 接口地址 Get 接口的可选标记 Get 请求配置块
 *
 * request.group 取自当前作用域的 CoroutineExceptionHandler
 *
 */
suspend inline fun <reified R> CoroutineScope.getEasyNet(path: String, tag: Any?, noinline block: UrlBlock?) : R{
    this.coroutineContext.ensureActive()
    val request = UrlRequest().apply {
        this.setPath(path)
        this.method = Method.GET
        this.setGroup(this@getEasyNet.coroutineContext[CoroutineExceptionHandler])
        this.tag(tag)
    }
    block?.invoke(request)
    // Runs after the caller's block, so the global interceptor sees those settings and can
    // override them.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<R>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    return try {
        converter.onConvert<R>(typeTokenOf<R>(), response) as R
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Only non-Net failures are wrapped here, together with the response; a NetException
        // passes through unchanged.
        throw ConvertException(response, null, e)
    }
}
