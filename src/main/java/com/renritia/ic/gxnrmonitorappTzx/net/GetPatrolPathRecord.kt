/*
 * Performs a GET request inside the calling coroutine and converts the response into a NetBeen of
 * PatrolPathRecord. The request is built from the path, tag and caller block. It then goes through
 * the global request interceptor, is tagged with its expected Kotlin type and is executed
 * synchronously. Conversion uses the type from PatrolPathRecordTypeToken.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.inspection.data.PatrolPathRecord
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * 请求网络
 * @param path       网络请求的URL地址
 * @param tag        请求的标签
 * @param block      请求的闭包
 */
suspend inline fun CoroutineScope.getPatrolPathRecord(
    path: String,
    tag: Any? = null,
    noinline block: (UrlRequest.() -> Unit)? = null
): NetBeen<PatrolPathRecord> {
    // Throws if the scope is already cancelled, so no request is sent.
    coroutineContext.ensureActive()
    //初始化的请求
    val request = UrlRequest().apply {
        method = Method.GET
        setPath(path)
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        // Runs after the defaults, so the caller's block can override the method, path and tag.
        block?.invoke(this)
    }
    //当前请求添加拦截
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<PatrolPathRecord>>())
    val okHttpRequest = request.buildRequest()
    // Blocks the current thread until the response arrives.
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    return try {
        //转换返回的数据
        val type = PatrolPathRecordTypeToken().type
        request.converter.onConvert<NetBeen<PatrolPathRecord>>(type, response) as NetBeen<PatrolPathRecord>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Any other failure, such as a parse or cast error, is wrapped with the response, so
        // callers see a ConvertException.
        throw ConvertException(response, cause = e)
    }
}
