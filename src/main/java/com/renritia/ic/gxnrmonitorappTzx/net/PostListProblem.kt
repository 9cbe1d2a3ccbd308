/*
 * Sends a POST to the given path and converts the reply into NetBeen<ProblemList>. The request is
 * built in a fixed order, so the caller's block runs before the global interceptor. The HTTP call
 * uses a blocking execute(), so it holds the calling thread until the response arrives.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList
import java.lang.reflect.Type
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.postListProblem(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): NetBeen<ProblemList> {
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<ProblemList>>())
    // Network failures are thrown here, before the try, so they are not wrapped in
    // ConvertException.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        // The anonymous subclass captures the generic argument, which a plain class literal would
        // lose to erasure.
        val type: Type = object : TypeToken<NetBeen<ProblemList>>() {}.type
        return converter.onConvert<NetBeen<ProblemList>>(type, response) as NetBeen<ProblemList>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Any other conversion failure is reported together with the response
        throw ConvertException(response, cause = e)
    }
}
