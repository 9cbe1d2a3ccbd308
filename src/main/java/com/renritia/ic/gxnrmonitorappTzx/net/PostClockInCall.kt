/*
 * Sends a GET through a URL request with no body and converts the reply into NetBeen of Any. It
 * builds the request in the same order as the other call classes: defaults, then the caller's
 * block, then the global interceptor, then the Kotlin type. The request runs synchronously on the
 * calling thread.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import okhttp3.Request

internal class PostClockInCall(
    private val path: String,
    private val tag: Any?,
    private val block: (UrlRequest.() -> Unit)?,
) : suspend (CoroutineScope) -> NetBeen<Any> {
    override suspend fun invoke(scope: CoroutineScope): NetBeen<Any> {
        scope.coroutineContext.ensureActive()
        var receiver: BaseRequest = UrlRequest().apply {
            setPath(this@PostClockInCall.path)
            // GET is set before the block runs, so a block such as PostClockInCacheBlock keeps it
            // unless it sets another method.
            method = Method.GET
            setGroup(scope.coroutineContext[CoroutineExceptionHandler])
            tag(this@PostClockInCall.tag)
            block?.let {
                it(this)
            }
        }.also {
            NetConfig.requestInterceptor?.interceptor(it)
        }
        val okHttpRequest: Request.Builder = receiver.okHttpRequest
        okHttpRequest.setKType(typeOf<NetBeen<Any>>())
        val call = receiver.okHttpClient.newCall(receiver.buildRequest())
        // Blocking call; failures to connect surface from here rather than from the conversion
        // below.
        val response = call.execute()
        @Suppress("UNCHECKED_CAST")
        try {
            return receiver.converter.onConvert<Any>(PostClockInAnyType().type, response) as NetBeen<Any>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }
}
