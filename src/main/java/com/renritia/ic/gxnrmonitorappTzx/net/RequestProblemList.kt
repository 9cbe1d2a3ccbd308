/*
 * Builds a GET request, executes it synchronously on the calling thread and converts the response
 * to NetBeen<ProblemList>. The caller's block runs after the defaults are set, so it can override
 * them. The global interceptor then sees the finished request.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend inline fun CoroutineScope.requestProblemList(
        path:String,
        tag:Any?,
        noinline block:((UrlRequest)->Unit)?
        ): NetBeen<ProblemList>{
    // Throws CancellationException at once if the coroutine is already cancelled, before any
    // network work.
    coroutineContext.ensureActive()
    val request = UrlRequest().apply {
        this.path = path
        method = Method.GET
        group = coroutineContext[CoroutineExceptionHandler]
        tag(tag)
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    // Records the expected result type on the request.
    request.okHttpRequest.setKType(typeOf<NetBeen<ProblemList>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        // The TypeToken subclass supplies the generic Type that the converter needs.
        val type = ProblemListToken().type
        return converter.onConvert<NetBeen<ProblemList>>(type, response) as NetBeen<ProblemList>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
