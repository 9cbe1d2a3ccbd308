/*
 * Sends a DELETE to the given path on the calling coroutine and returns the body converted to
 * NetBeen<ReportBean>. Defaults are set first, then the caller's block, then the global
 * interceptor, so the interceptor sees and can override what the caller set. The call blocks the
 * thread until the response arrives.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

internal suspend inline fun CoroutineScope.reportDelete(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): NetBeen<ReportBean> {
    // Throws if the scope is already cancelled, before any request is built.
    coroutineContext.ensureActive()
    return BodyRequest().run {
        this.method = Method.DELETE
        this.path = path
        this.group = coroutineContext[CoroutineExceptionHandler]
        this.tag(tag)
        block?.invoke(this)
        NetConfig.requestInterceptor?.interceptor(this)
        okHttpRequest.setKType(typeOf<NetBeen<ReportBean>>())
        // Network failures here happen outside the try below, so they reach the caller unwrapped.
        val response = okHttpClient.newCall(buildRequest()).execute()
        try {
            converter.onConvert<NetBeen<ReportBean>>(
                object : TypeToken<NetBeen<ReportBean>>() {}.type,
                response
            ) as NetBeen<ReportBean>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }
}
