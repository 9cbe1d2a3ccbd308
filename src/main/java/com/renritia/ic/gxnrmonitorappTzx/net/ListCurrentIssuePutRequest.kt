/*
 * Sends a PUT to the given path and converts the reply into NetBeen<AdduceList>. It blocks the
 * calling thread while OkHttp executes the call. The caller's block configures the request first,
 * and the global interceptor then runs on the result.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

internal suspend fun CoroutineScope.listCurrentIssuePutRequest(
    path: String, tag: Any?,
    block: (BodyRequest.() -> Unit)?
): NetBeen<AdduceList> {
    // Stops with CancellationException before any work if the scope is no longer active.
    ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        method = Method.PUT
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        block?.invoke(this)
        NetConfig.requestInterceptor?.interceptor(this)
    }
    // Attaches the expected result type to the OkHttp request before buildRequest creates the
    // call.
    request.okHttpRequest.setKType(typeOf<NetBeen<AdduceList>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    try {
        @Suppress("UNCHECKED_CAST")
        return request.converter.onConvert<Any>(ListCurrentIssuePutTypeToken().type, response) as NetBeen<AdduceList>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
