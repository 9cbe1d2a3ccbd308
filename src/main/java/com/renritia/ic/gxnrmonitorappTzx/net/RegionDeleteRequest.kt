/*
 * Sends a DELETE to path and turns the response into NetBeen<List<AddressBean>>. The request gets
 * its path, method, the scope's exception handler as group, and tag before the optional block
 * runs, so the block can override any of them. A RegionDeleteBlock fits the block parameter and
 * supplies the cache mode and JSON body. The global interceptor sees the request only after all of
 * these are set.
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
internal suspend inline fun CoroutineScope.regionDeleteRequest(
    path: String,
    tag: Any?,
    noinline block: (BodyRequest.() -> Unit)?
): NetBeen<List<AddressBean>> {
    ensureActive()
    val request = BodyRequest().apply {
        this.path = path
        this.method = Method.DELETE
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
        val type = RegionDeleteRequestTypeToken().type
        // A null result fails the !! and is rethrown below as a ConvertException that carries the
        // response.
        converter.onConvert<NetBeen<List<AddressBean>>>(type, response)!!
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
