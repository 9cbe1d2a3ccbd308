/*
 * Sends one PUT request and converts the response into NetBeen<Any>. The path, method, group and
 * tag are set first, then the optional block, then NetConfig's request interceptor. The OkHttp
 * call is then executed and parsed by the request's converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

suspend fun CoroutineScope.putNet(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): NetBeen<Any> {
    // Checks for cancellation up front so a cancelled coroutine sends nothing.
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.PUT
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    val optimize = request.apply { NetConfig.requestInterceptor?.interceptor(this) }
    optimize.okHttpRequest.setKType(typeOf<NetBeen<Any>>())
    // The request executes on the current thread and returns only once a response is received.
    val response = optimize.okHttpClient.newCall(optimize.buildRequest()).execute()
    val converter = optimize.converter
    // Conversion failures other than NetException are wrapped in ConvertException
    try {
        return converter.onConvert<Any>(PutNetBeenTypeToken().type, response) as NetBeen<Any>
    } catch (e: NetException) {
        // NetException passes through as is; only other failures get wrapped.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
