/*
 * Sends a blocking POST and converts the reply into NetBeen<NotifyBean>. A BodyRequest is built
 * from the path, the tag and the caller block, which may be a NotifyPushPostBody. The global
 * interceptor then adjusts it, OkHttp executes it synchronously, and the response is parsed with
 * the NotifyPushPostType type.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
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
 * Notify Push接口
 */
@Suppress("UNCHECKED_CAST")
internal inline suspend fun CoroutineScope.notifyPushPost(
    path: String,
    tag: Any? = null,
    noinline block: ((BodyRequest).() -> Unit)?
): NetBeen<NotifyBean> {
    // Fails fast with a cancellation exception if the scope is no longer active.
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        method = Method.POST
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        block?.invoke(this)
        NetConfig.requestInterceptor?.interceptor(this)
        // Set last, so neither the block nor the interceptor replaces the expected result type.
        okHttpRequest.setKType(typeOf<NetBeen<NotifyBean>>())
    }

    with(request) {
        val okHttpRequest = buildRequest()

        // Blocks the calling thread, since nothing here switches the dispatcher.
        val response = okHttpClient.newCall(okHttpRequest).execute()

        try {
            return converter.onConvert<NetBeen<NotifyBean>>(NotifyPushPostType().type, response) as NetBeen<NotifyBean>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Non-Net failures, such as a parse error, become a ConvertException that carries the
            // response.
            throw ConvertException(response, cause = e)
        }
    }
}
