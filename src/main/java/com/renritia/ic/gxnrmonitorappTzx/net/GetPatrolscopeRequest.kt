/*
 * Sends a blocking GET to the given path inside a coroutine scope and converts the reply into a
 * NetBeen of PatrolscopeBean items. The request is built in one apply block and executed
 * synchronously on the calling thread. The response is then handed to the request's own converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.typeTokenOf
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.getPatrolscopeRequest(
    url: String, tag: Any? = null, config: (UrlRequest.() -> Unit)? = null
): NetBeen<List<PatrolscopeBean>> {
    // Throws CancellationException before any network work starts if the scope is already
    // cancelled.
    ensureActive()
    val request = UrlRequest().apply {
        setPath(url)
        this.method = Method.GET
        setGroup(coroutineContext[CoroutineExceptionHandler])
        this.tag(tag)
        // Caller config runs before the global interceptor, so the interceptor sees, and may
        // override, whatever the caller set.
        config?.invoke(this)
        NetConfig.requestInterceptor?.interceptor(this)
        okHttpRequest.setKType(typeOf<NetBeen<List<PatrolscopeBean>>>())
    }
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    // Conversion failures other than NetException are wrapped into a ConvertException
    return try {
        request.converter.onConvert<Any>(
            typeTokenOf<NetBeen<List<PatrolscopeBean>>>(), response
        ) as NetBeen<List<PatrolscopeBean>>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
