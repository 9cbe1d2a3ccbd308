/*
 * Runs one GET call synchronously from a coroutine scope and converts the response to R. Setup
 * order is path and tag, the optional block, then the global interceptor, which may override the
 * block; kType is attached last for the converter.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.KType
import kotlin.reflect.javaType

internal class GetRequestCoroutine<R : Any>(
    private val path: String,
    private val tag: Any?,
    private val block: ((UrlRequest) -> Unit)?,
    // R is erased here, so the caller hands in its type, e.g. typeOf<NetBeen<User>>().
    private val kType: KType
) {

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun CoroutineScope.execute(): R {
        // Throws if the scope is already cancelled, so no call is started.
        ensureActive()
        val request = UrlRequest()
        request.path = path
        request.method = Method.GET
        request.group = coroutineContext[CoroutineExceptionHandler]
        request.tag(tag)
        block?.invoke(request)
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(kType)
        val okHttpRequests = request.buildRequest()
        // Blocks the current thread; errors from this call sit outside the try and propagate
        // unwrapped.
        val response = request.okHttpClient.newCall(okHttpRequests).execute()
        val converter = request.converter
        try {
            @Suppress("UNCHECKED_CAST")
            return converter.onConvert<R>(kType.javaType, response) as R
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Non-NetException conversion failures are wrapped together with the response.
            throw ConvertException(response, cause = e)
        }
    }
}
