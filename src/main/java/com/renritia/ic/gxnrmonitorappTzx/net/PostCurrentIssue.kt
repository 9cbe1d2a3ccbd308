/*
 * Sends a POST request to the given path and returns the converted NetBeen<AdduceList>. The
 * request gets its path, method, group and tag first. The optional block and then any global
 * interceptor may change it. The execute call blocks the calling thread until the server replies.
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
suspend inline fun CoroutineScope.postCurrentIssue(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): NetBeen<AdduceList> {
    coroutineContext.ensureActive()

    val request = BodyRequest().apply {
        setPath(path)
        method = Method.POST
        // The group is the context's CoroutineExceptionHandler, or null when the context has none.
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
    }

    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // Records the full Kotlin return type on the OkHttp request before it is built, for the
    // converter to read.
    request.okHttpRequest.setKType(typeOf<NetBeen<AdduceList>>())

    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    return try {
        // Conversion uses the POST token's Java type; errors other than NetException become
        // ConvertException holding the response.
        request.converter.onConvert<NetBeen<AdduceList>>(PostResultToken().type, response) as NetBeen<AdduceList>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
