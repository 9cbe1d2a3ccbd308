/*
 * Sends a PUT request synchronously in a coroutine and converts the response body into
 * NetBeen<Any>. Apart from the method, it follows the same steps as the POST and DELETE variants.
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

suspend fun CoroutineScope.postClockInPut(path: String, tag: Any? = null, block: (BodyRequest.() -> Unit)? = null): NetBeen<Any> {
    coroutineContext.ensureActive()
    val req = BodyRequest().apply {
        setPath(path)
        this.method = Method.PUT
    }
    // Groups the request by the coroutine's CoroutineExceptionHandler; the lookup yields null when
    // the context has none.
    req.setGroup(coroutineContext[CoroutineExceptionHandler])
    req.tag(tag)
    block?.invoke(req)

    NetConfig.requestInterceptor?.interceptor(req)
    // Records the expected result type on the OkHttp request before it is built.
    req.okHttpRequest.setKType(typeOf<NetBeen<Any>>())
    val request = req.buildRequest()
    // Blocks the calling thread until the response arrives.
    val response = req.okHttpClient.newCall(request).execute()
    val converter: NetConverter = req.converter
    // 转换失败统一包装为 ConvertException，NetException 原样抛出
    try {
        return converter.onConvert<NetBeen<Any>>(NetBeenAnyTypeToken().type, response) as NetBeen<Any>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
