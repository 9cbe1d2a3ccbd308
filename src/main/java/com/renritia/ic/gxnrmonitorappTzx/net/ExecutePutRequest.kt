/*
 * Builds an HTTP PUT request and executes it synchronously inside the caller's coroutine, then
 * converts the response into NetBeen<String>, with PutTypeToken supplying the target type. The
 * caller's block runs after the defaults are set, so it can override them and add URL or body
 * parameters. The global interceptor runs last, when one is set, and sees the finished request.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Http请求 put
 *
 * @param path 请求链接
 * @param tag 请求标签
 * @param block 扩展或覆盖BaseRequest属性以及URL参数和Body参数.
 */
internal suspend fun executePutRequest(
    path: String,
    tag: Any?,
    block: (BodyRequest.() -> Unit)?
): NetBeen<String> = coroutineScope {
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.PUT
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<String>>())  // 写入泛型
    // execute() blocks the current thread until the response arrives.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    return@coroutineScope try {
        @Suppress("UNCHECKED_CAST") val t =
            converter.onConvert<Any>(PutTypeToken().type, response) as NetBeen<String>
        t
    } catch (e: NetException) {
        throw e
    } catch (throwable: Throwable) {
        throw ConvertException(response, cause = throwable)
    }
}
