/*
 * Sends a PUT to path and returns the converted NetBeen<List<AddressBean>>. The steps run in a
 * fixed order: cancellation check, request setup with the optional block applied last, global
 * interceptor, expected-type tagging, then a blocking OkHttp execute and conversion. A
 * RegionPutBlock fits the block parameter and supplies the cache mode and JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.lib.multiplepicker.AddressBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

/** Body方式的异步请求 */
internal suspend inline fun CoroutineScope.regionPutRequest(
    path: String,
    tag: Any?,
    noinline block: (BodyRequest.() -> Unit)?
): NetBeen<List<AddressBean>> {
    ensureActive()
    val request = BodyRequest().apply {
        this.path = path
        this.method = Method.PUT
        // Uses the scope's CoroutineExceptionHandler as the request group; this is null when the
        // context has none.
        this.group = coroutineContext[CoroutineExceptionHandler]
        this.tag(tag)
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<List<AddressBean>>>())
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter = request.converter
    return try {
        val type = RegionPutRequestTypeToken().type
        // The converter reads the body using the token's full generic type, which keeps the nested
        // List<AddressBean> element type.
        converter.onConvert<NetBeen<List<AddressBean>>>(type, response)!!
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
