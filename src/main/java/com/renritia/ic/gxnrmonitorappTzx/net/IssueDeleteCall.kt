/*
 * Builds a DELETE BodyRequest from the path, tag and optional configuration block, then lets the
 * global request interceptor adjust it. It then executes the request synchronously on the
 * request's OkHttp client and converts the response into NetBeen<ReportBean>. Conversion failures
 * other than NetException come back wrapped in ConvertException.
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
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.issueDeleteCall(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): NetBeen<ReportBean> {
    // Throws CancellationException if the calling coroutine is already cancelled, before any
    // request is built.
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.DELETE
    // Groups the request under the scope's exception handler, which is null when the context holds
    // none.
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    // Runs after the caller's block, so the interceptor sees the block's settings.
    NetConfig.requestInterceptor?.interceptor(request)
    // 记录期望的返回类型
    request.okHttpRequest.setKType(typeOf<NetBeen<ReportBean>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    return try {
        converter.onConvert<NetBeen<ReportBean>>(
            IssueDeleteTypeToken().type,
            response
        ) as NetBeen<ReportBean>
    } catch (e: NetException) {
        // A NetException is rethrown unchanged so it keeps its type, while any other throwable is
        // wrapped together with the response.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
