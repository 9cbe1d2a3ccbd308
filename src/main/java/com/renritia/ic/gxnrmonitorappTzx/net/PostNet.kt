/*
 * Sends one POST request and returns the body converted to NetBeen<Any>. The caller's block runs
 * after the base setup, so it can add a body or override the tag. The global interceptor then runs
 * last, and conversion uses whatever converter the request ends up with.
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

suspend fun CoroutineScope.postNet(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): NetBeen<Any> {
    // A cancelled coroutine fails here before any request is built.
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    val optimize = request.apply { NetConfig.requestInterceptor?.interceptor(this) }
    // Records the expected Kotlin type on the OkHttp request before buildRequest turns it into a
    // call.
    optimize.okHttpRequest.setKType(typeOf<NetBeen<Any>>())
    // This call is synchronous and holds the current thread.
    val response = optimize.okHttpClient.newCall(optimize.buildRequest()).execute()
    val converter = optimize.converter
    // Conversion failures other than NetException are wrapped in ConvertException
    try {
        // The TypeToken subclass supplies NetBeen<Any> as the target type. The cast assumes the
        // converter produced that type.
        return converter.onConvert<Any>(PostNetBeenTypeToken().type, response) as NetBeen<Any>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
