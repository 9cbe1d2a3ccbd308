/*
 * Performs one blocking GET call from a coroutine and returns the converted body. The caller's
 * block runs before the global request interceptor, so the interceptor sees the caller's settings
 * and may change them. The KType is set only after both have run. Only the conversion is guarded:
 * a NetException passes through, and any other failure there becomes a ConvertException.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

// Builds and runs a GET request and converts the response into NetBeen<ReportBean>
suspend fun CoroutineScope.issueGet(path:String, tag: Any? = null, block: (UrlRequest.() -> Unit)? = null): NetBeen<ReportBean> {
    // Throws if the scope is already cancelled, before any request is built.
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<ReportBean>>())
    // execute() blocks the thread until a response arrives. Network failures here propagate
    // uncaught, because they are outside the try.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    return try {
        request.converter.onConvert<NetBeen<ReportBean>>(IssueReportTypeToken().type, response) as NetBeen<ReportBean>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
