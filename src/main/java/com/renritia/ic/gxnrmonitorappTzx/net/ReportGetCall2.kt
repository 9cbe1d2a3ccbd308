/*
 * Performs a GET call synchronously in a coroutine and returns the reply converted into
 * NetBeen<ReportBean>. After a single cancellation check, the UrlRequest receives path, method,
 * the context's exception handler as group, and tag. The caller's block follows, then the global
 * interceptor, which runs last and sees every earlier setting.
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
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal suspend fun CoroutineScope.reportGetCall2(
    path: String, 
    tag: Any?, 
    block: (UrlRequest.() -> Unit)?):
        NetBeen<ReportBean>
    = coroutineContext.ensureActive().run {
        UrlRequest().let {
            it.setPath(path)
            it.method = Method.GET
            it.setGroup(coroutineContext[CoroutineExceptionHandler])
            it.tag(tag)
            block?.invoke(it)
            NetConfig.requestInterceptor?.interceptor(it)
            it.okHttpRequest.setKType(typeOf<NetBeen<ReportBean>>())
            var okHttpResponse = it.okHttpClient.newCall(it.buildRequest()).execute()
            try {
                it.converter.onConvert<NetBeen<ReportBean>>(
                                    ReportGetTypeToken2().type,
                                    okHttpResponse)!!
            } catch (e: NetException) {
                // NetException is rethrown as is, so only other failures, including the null
                // caught by !!, become ConvertException carrying the response.
                throw e
            } catch (t: Throwable) {
                throw ConvertException(okHttpResponse, cause = t)
            }
        }
    }
