/*
 * Sends a POST to path and converts the reply into NetBeen<List<AddressBean>>, executing the
 * OkHttp call synchronously on the calling thread.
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

internal suspend inline fun CoroutineScope.regionPostRequest(
    path: String,
    tag: Any?,
    noinline block: (BodyRequest.() -> Unit)?
): NetBeen<List<AddressBean>> {
    // Throws CancellationException before any network work if the scope is already cancelled.
    ensureActive()
   val request = BodyRequest().apply {
                this.path = path
                this.method = Method.POST
                this.group = coroutineContext[CoroutineExceptionHandler]
                this.tag(tag)
                block?.invoke(this)
   }
    // Runs after block, so a globally configured interceptor can still change anything the block
    // set.
    NetConfig.requestInterceptor?.interceptor(request)
    // Records the expected Kotlin type on the OkHttp request so later stages can read it from the
    // request.
    request.okHttpRequest.setKType(typeOf<NetBeen<List<AddressBean>>>())
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter = request.converter
    return try {
        val type = RegionPostRequestTypeToken().type
        converter.onConvert<NetBeen<List<AddressBean>>>(type, response)!!
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
