/*
 * Performs a GET from a coroutine and converts the reply into NetBeen<AdduceBean>. The UrlRequest
 * receives its path, method, the context's CoroutineExceptionHandler as its group and the tag.
 * Then the optional caller block runs, followed by the global request interceptor. The call is
 * executed on the calling thread, and the response is handed to the request's converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.getAdduce(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): NetBeen<AdduceBean> {
    coroutineContext.ensureActive()
    val request = UrlRequest().apply {
        setPath(path)
        this.method = Method.GET
        setGroup(coroutineContext[CoroutineExceptionHandler])
        this.tag(tag)
        block?.invoke(this)
    }

    NetConfig.requestInterceptor?.interceptor(request)

    request.okHttpRequest.setKType(typeOf<NetBeen<AdduceBean>>())

    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter = request.converter
    try {
        // The token subclass supplies the full generic type to the converter, matching the KType
        // recorded on the OkHttp request above.
        val type = GetAdduceTypeToken().type
        return converter.onConvert<Any>(type, response) as NetBeen<AdduceBean>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
