/*
 * Sends a DELETE request to the path and converts the response into NetBeen<AdduceBean>. Defaults
 * are set first, then the caller's block, then the global interceptor, so the block can override
 * path or method and the interceptor sees the final request.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean
import java.lang.reflect.Type
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.issueinfoDelete(path: String, tag: Any?, block: (BodyRequest.() -> Unit)? = null): NetBeen<AdduceBean> {
    // Stops before any request is built if the coroutine is already cancelled.
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.path = path
    request.method = Method.DELETE
    request.group = coroutineContext[CoroutineExceptionHandler]
    request.tag(tag)
    block?.invoke(request)
    val r: BaseRequest = request
    NetConfig.requestInterceptor?.interceptor(r)
    r.okHttpRequest.setKType(typeOf<NetBeen<AdduceBean>>())
    val request2 = r.buildRequest()
    // Runs synchronously on the calling thread, and I/O errors thrown here propagate unwrapped.
    val response = r.okHttpClient.newCall(request2).execute()
    val converter: NetConverter = r.converter
    try {
        val type: Type = IssueinfoDeleteType().type
        val result = converter.onConvert<Any>(type, response)
        return result as NetBeen<AdduceBean>
    } catch (e: NetException) {
        throw e
    } catch (throwable: Throwable) {
        // Any other error from conversion or from the cast, including a ClassCastException,
        // becomes a ConvertException that carries the response.
        throw ConvertException(response, cause = throwable)
    }
}
