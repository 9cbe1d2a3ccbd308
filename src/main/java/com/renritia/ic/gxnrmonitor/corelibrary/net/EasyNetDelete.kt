/*
 * Sends one DELETE request from a coroutine and returns the body as converted by the request's
 * converter. Defaults are set first, the caller's block may then override them, and the global
 * interceptor runs last before the OkHttp call is built and executed.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

import kotlin.reflect.typeOf

class EasyNetDelete(
    private val path: String,
    private val tag: Any?,
    private val block: (BodyRequest.() -> Unit)?
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        // Fails fast if the scope is already cancelled, before any request is built.
        scope.ensureActive()

        val request = BodyRequest().apply {
            setPath(this@EasyNetDelete.path)
            method = Method.DELETE
            setGroup(scope.coroutineContext[CoroutineExceptionHandler])
            tag(this@EasyNetDelete.tag)
            block?.invoke(this)
        }
        NetConfig.requestInterceptor?.interceptor(request)

        request.okHttpRequest.setKType(typeOf<Any>())
        val okHttpRequest = request.buildRequest()
        // This call blocks the thread until the response arrives.
        val response = request.okHttpClient.newCall(okHttpRequest).execute()
        val converter = request.converter

        // NetException passes through; other conversion failures are wrapped with the response.
        return try {
            converter.onConvert(EasyNetDeleteTypeToken().type, response)
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }
}
