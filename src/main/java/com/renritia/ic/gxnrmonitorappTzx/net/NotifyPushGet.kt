/*
 * Sends a blocking GET and converts the reply into NetBeen<NotifyBean>. A UrlRequest is built from
 * the path, the tag and the optional caller block, then adjusted by the global interceptor. It is
 * executed synchronously on OkHttp and parsed with the request's converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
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
internal suspend inline fun CoroutineScope.notifyPushGet(
    path: String,
    tag: Any? = null,
    noinline block: ((UrlRequest).() -> Unit)? = null
): NetBeen<NotifyBean> {
    // Throws if the scope is already cancelled, before any request is built.
    coroutineContext.ensureActive()
    val request = UrlRequest().apply {
        setPath(path)
        method = Method.GET
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        block?.invoke(this)
        // Runs after the caller block, so the global interceptor sees its settings and may
        // override them.
        NetConfig.requestInterceptor?.interceptor(this)
        okHttpRequest.setKType(typeOf<NetBeen<NotifyBean>>())
    }

    with(request) {
        val okHttpRequest = buildRequest()

        // execute() blocks the calling thread until the response arrives.
        val response = okHttpClient.newCall(okHttpRequest).execute()

        try {
            return converter.onConvert<NetBeen<NotifyBean>>(NotifyPushToken().type, response) as NetBeen<NotifyBean>
        } catch (e: NetException) {
            // Net exceptions pass through unchanged, while any other failure is wrapped together
            // with the response.
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }
}
