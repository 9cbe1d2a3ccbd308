/*
 * Sends a POST to the url and converts the reply into NetBeen<ReportBean>, blocking the calling
 * thread until the response arrives. The request is built first, then adjusted by the caller's
 * config block, then by the global interceptor, and only then sent. Failures are thrown rather
 * than returned.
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
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

suspend fun CoroutineScope.postReport(
    url: String, tag: Any? = null, config: (BodyRequest.() -> Unit)? = null
): NetBeen<ReportBean> {
    // Throws CancellationException before any request is built if the scope is already cancelled.
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(url)
    request.method = Method.POST
    request.group = coroutineContext[CoroutineExceptionHandler]
    request.tag(tag)
    // Runs before the interceptor, so the interceptor sees whatever the caller set here.
    config?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<ReportBean>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter: NetConverter = request.converter
    return try {
        converter.onConvert<NetBeen<ReportBean>>(ReportTypeToken().type, response) as NetBeen<ReportBean>
    } catch (e: NetException) {
        // Rethrown unchanged so that library errors are not wrapped a second time as
        // ConvertException.
        throw e
    } catch (e: Throwable) {
        // Any other failure while converting is reported as a conversion error
        throw ConvertException(response, cause = e)
    }
}
