/*
 * Sends a POST request synchronously in a coroutine and returns the body converted to
 * NetBeen<Any>. Setup runs in this order: path and method, exception-handler group and tag, the
 * caller's block, then the global interceptor, so later steps can override earlier ones.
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
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

suspend fun CoroutineScope.postClockInPost(path: String, tag: Any? = null, block: (BodyRequest.() -> Unit)? = null): NetBeen<Any> {
    coroutineContext.ensureActive()
    val req = BodyRequest().apply {
        setPath(path)
        this.method = Method.POST
    }
    req.setGroup(coroutineContext[CoroutineExceptionHandler])
    req.tag(tag)
    block?.invoke(req)

    // Runs after the caller's block, so the global interceptor sees its settings and can override
    // them.
    NetConfig.requestInterceptor?.interceptor(req)
    req.okHttpRequest.setKType(typeOf<NetBeen<Any>>())
    val request = req.buildRequest()
    val response = req.okHttpClient.newCall(request).execute()
    val converter: NetConverter = req.converter
    // 转换失败统一包装为 ConvertException，NetException 原样抛出
    try {
        // Any exception other than NetException thrown here, including a failed cast, becomes a
        // ConvertException that holds the response.
        return converter.onConvert<NetBeen<Any>>(NetBeenAnyTypeToken().type, response) as NetBeen<Any>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
