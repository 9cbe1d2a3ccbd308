/*
 * Sends a POST to the given path and converts the reply into NetBeen<AdduceList>. The call uses
 * OkHttp execute(), so it blocks the calling thread. The caller's block, for example one that sets
 * a JSON body, runs before the global interceptor, which gets the last say.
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

internal suspend fun CoroutineScope.listCurrentIssuePostRequest(
    path: String, tag: Any?,
    block: (BodyRequest.() -> Unit)?
): NetBeen<AdduceList> {
    // Throws CancellationException at once if the scope was cancelled, so no call is made.
    ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        method = Method.POST
        // Groups the request under the scope's exception handler, or under null when the context
        // has none.
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        block?.invoke(this)
        NetConfig.requestInterceptor?.interceptor(this)
    }
    request.okHttpRequest.setKType(typeOf<NetBeen<AdduceList>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    try {
        @Suppress("UNCHECKED_CAST")
        return request.converter.onConvert<Any>(ListCurrentIssuePostTypeToken().type, response) as NetBeen<AdduceList>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
