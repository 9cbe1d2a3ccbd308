/*
 * Runs a blocking GET call inside a coroutine and converts the reply into NetBeen<ReportBean>.
 * Cancellation is checked once, before the request is built. Setup then applies path, method,
 * error group and tag, the caller's block and the global interceptor in that order, so the block's
 * settings, such as a cache mode, are visible to the interceptor.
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

internal suspend fun CoroutineScope.reportGetCall10(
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
                // ReportGetTypeToken10 supplies the full generic type; a null result fails the !!
                // and is rewrapped as ConvertException, while NetException passes through
                // unwrapped.
                it.converter.onConvert<NetBeen<ReportBean>>(
                                    ReportGetTypeToken10().type,
                                    okHttpResponse)!!
            } catch (e: NetException) {
                throw e
            } catch (t: Throwable) {
                throw ConvertException(okHttpResponse, cause = t)
            }
        }
    }
