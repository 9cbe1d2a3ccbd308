/*
 * Sends a blocking PUT and converts the reply into NetBeen<NotifyBean>. It follows the same steps
 * as the POST variant: build a BodyRequest, apply the caller block such as NotifyPushPutBody, run
 * the global interceptor, execute synchronously on OkHttp, and convert with NotifyPushPutType.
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
internal inline suspend fun CoroutineScope.notifyPushPut(
    path: String,
    tag: Any? = null,
    noinline block: ((BodyRequest).() -> Unit)?
): NetBeen<NotifyBean> {
    // Cancellation is checked before building, so a cancelled scope sends nothing.
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        method = Method.PUT
        // Groups the request under the scope's CoroutineExceptionHandler, which may be null.
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        block?.invoke(this)
        // The interceptor runs after the caller block and can override anything that block set.
        NetConfig.requestInterceptor?.interceptor(this)
        okHttpRequest.setKType(typeOf<NetBeen<NotifyBean>>())
    }

    with(request) {
        val okHttpRequest = buildRequest()

        val response = okHttpClient.newCall(okHttpRequest).execute()

        try {
            return converter.onConvert<NetBeen<NotifyBean>>(NotifyPushPutType().type, response) as NetBeen<NotifyBean>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Other failures are wrapped as ConvertException, while NetException is rethrown above
            // without wrapping.
            throw ConvertException(response, cause = e)
        }
    }
}
