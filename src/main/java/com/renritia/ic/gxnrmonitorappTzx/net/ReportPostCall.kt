/*
 * Sends a POST request built from path, tag and an optional configuration block, then converts the
 * response to NetBeen<ReportBean>, with the same steps as the DELETE and PUT calls.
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

suspend fun CoroutineScope.reportPostCall(path: String, tag: Any?, block: ((BodyRequest) -> Unit)?): NetBeen<ReportBean> {
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        this.path = path
        method = Method.POST
        // Uses the scope's CoroutineExceptionHandler as the request group, or null when the scope
        // has none.
        group = coroutineContext[CoroutineExceptionHandler]
        tag(tag)
    }
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // Records the expected Kotlin type on the request after the block and interceptor have run,
    // just before the request is built.
    request.okHttpRequest.setKType(typeOf<NetBeen<ReportBean>>())
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    return try {
        request.converter.onConvert<Any>(ReportPostTypeToken4().type, response) as NetBeen<ReportBean>
    } catch (e: NetException) {
        throw e
    } catch (t: Throwable) {
        throw ConvertException(response, cause = t)
    }
}
