/*
 * Sends a DELETE request to the given path and converts the reply into NetBeen<AdduceList>. The
 * request is built first, then the caller's block and any global interceptor adjust it. The call
 * then runs synchronously, blocking the current thread until the response arrives.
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
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

//网络调用方法
suspend inline fun CoroutineScope.deleteCurrentIssue(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): NetBeen<AdduceList> {
    // Throws cancellation right away if the scope is no longer active, so no request is built or
    // sent.
    coroutineContext.ensureActive()

    val request = BodyRequest().apply {
        setPath(path)
        method = Method.DELETE
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
    }

    // The caller's block runs before the global interceptor, so the interceptor sees the block's
    // settings and can override them.
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<AdduceList>>())

    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    return try {
        request.converter.onConvert<NetBeen<AdduceList>>(DeleteResultToken().type, response) as NetBeen<AdduceList>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Any non-network failure during conversion is wrapped with the response; NetException is
        // rethrown unchanged.
        throw ConvertException(response, cause = e)
    }
}
