/*
 * Builds and runs a DELETE request in the caller's coroutine and converts the response to
 * NetBeen<ReportBean>; a body or cache setup comes in through block.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

suspend fun CoroutineScope.reportDeleteCall(path: String, tag: Any?, block: ((BodyRequest) -> Unit)?): NetBeen<ReportBean> {
    // Throws if the scope is already cancelled, so no request is built or sent.
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        this.path = path
        method = Method.DELETE
        group = coroutineContext[CoroutineExceptionHandler]
        tag(tag)
    }
    // The caller's block runs before the global interceptor, so the interceptor sees the block's
    // settings.
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<ReportBean>>())
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    return try {
        request.converter.onConvert<Any>(ReportDeleteType().type, response) as NetBeen<ReportBean>
    } catch (e: NetException) {
        throw e
    } catch (t: Throwable) {
        // Any failure other than a NetException is wrapped, together with the response, as a
        // ConvertException.
        throw ConvertException(response, cause = t)
    }
}
