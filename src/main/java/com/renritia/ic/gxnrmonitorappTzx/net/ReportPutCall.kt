/*
 * Runs a PUT request in the calling coroutine and returns the converted NetBeen<ReportBean>,
 * blocking while OkHttp executes the call.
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

suspend fun CoroutineScope.reportPutCall(path: String, tag: Any?, block: ((BodyRequest) -> Unit)?): NetBeen<ReportBean> {
    // Cancellation is checked only once, here, before the request is built, so a cancelled scope
    // sends nothing.
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        this.path = path
        method = Method.PUT
        group = coroutineContext[CoroutineExceptionHandler]
        tag(tag)
    }
    block?.invoke(request)
    // The global request interceptor, when one is configured, runs after the caller's block and
    // may change what the block set.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<ReportBean>>())
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    return try {
        request.converter.onConvert<Any>(ReportPutType().type, response) as NetBeen<ReportBean>
    } catch (e: NetException) {
        // NetExceptions pass through unchanged; other errors become a ConvertException that holds
        // the response.
        throw e
    } catch (t: Throwable) {
        throw ConvertException(response, cause = t)
    }
}
