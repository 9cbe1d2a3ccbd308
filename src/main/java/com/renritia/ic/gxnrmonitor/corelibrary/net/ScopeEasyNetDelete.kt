/*
 * Builds a DELETE BodyRequest in the calling coroutine and lets the caller's block, then the
 * global interceptor, configure it. It then runs the request synchronously through OkHttp and
 * converts the response into the reified type R.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

//DELETE请求，同步执行并返回转换后的实体
internal suspend inline fun <reified R> CoroutineScope.scopeEasyNetDelete(
    path: String,//请求地址
    tag: Any?,//请求标签
    noinline block: (BodyRequest.() -> Unit)?//请求内体
): R {
    // Throws CancellationException before any request is built if the scope is already cancelled.
    this.coroutineContext.ensureActive()
    //创建请求
    val request = BodyRequest().apply {
        setPath(path)
        method = Method.DELETE
        group = this@scopeEasyNetDelete.coroutineContext[CoroutineExceptionHandler]
        tag(tag)
        block?.invoke(this)
    }
    // Runs after block, so a global interceptor can override the caller's settings; it is skipped
    // when none is set.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<R>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    //按返回类型转换响应体，转换器以外的异常统一包装为ConvertException
    return try {
        // The anonymous TypeToken subclass keeps R's full generic type, such as List<Item>, for
        // the converter.
        request.converter.onConvert<R>(object : TypeToken<R>() {}.type, response) as R
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
