/*
 * Builds a DELETE BodyRequest, lets the caller's block and then the global request interceptor
 * adjust it, runs it with a blocking OkHttp call on the current thread, and converts the response
 * through the request's converter into NetBeen<NotifyBean>. Any conversion failure other than
 * NetException, including a null result, is rethrown as ConvertException wrapping the cause.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.typeTokenOf
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.data.NotifyBean
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Sends a DELETE request synchronously and converts the response into [NetBeen] of [NotifyBean].
 */
suspend fun CoroutineScope.notifyPushDelete(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): NetBeen<NotifyBean> {
    // Throws CancellationException before any request is built if the scope has already been
    // cancelled.
    this.coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.DELETE
    request.setGroup(this.coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    // Runs after the defaults above, so the block can override path, method or tag, and the
    // interceptor below sees those changes.
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<NotifyBean>>())
    val newRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(newRequest).execute()
    val converter = request.converter
    try {
        return converter.onConvert<NetBeen<NotifyBean>>(typeTokenOf<NetBeen<NotifyBean>>(), response)
            ?: throw NullPointerException("null cannot be cast to non-null type com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen<com.renritia.ic.gxnrmonitorappTzx.modules.setting.data.NotifyBean>")
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
