/*
 * Sends a PUT to the given path and returns the reply converted to NetBeen<ProblemList>. The steps
 * match the other list-problem requests, so the caller's block runs before the global interceptor.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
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

suspend fun CoroutineScope.putListProblem(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): NetBeen<ProblemList> {
    // A cancelled coroutine throws here, so no request is sent.
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.PUT
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // This is set before buildRequest, so the expected Kotlin type is recorded on the request that
    // is sent.
    request.okHttpRequest.setKType(typeOf<NetBeen<ProblemList>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        val type: Type = PutListProblemTypeToken().type
        return converter.onConvert<NetBeen<ProblemList>>(type, response) as NetBeen<ProblemList>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Any other conversion failure is reported together with the response
        throw ConvertException(response, cause = e)
    }
}
