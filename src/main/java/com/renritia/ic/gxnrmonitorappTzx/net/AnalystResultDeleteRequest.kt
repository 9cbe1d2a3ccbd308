/*
 * Sends a DELETE call and converts the reply into an AnalystInfo. Invoked as a suspend function
 * with the caller's scope, it builds a BodyRequest, applies the optional block such as
 * AnalystResultDeleteConfig, lets the global interceptor adjust it, then executes the OkHttp call
 * synchronously and hands the response to the request's converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.AnalystInfo
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class AnalystResultDeleteRequest(private val path: String,
                           private val tag: Any?,
                           private val block: ((BodyRequest) -> Unit)?,):suspend (CoroutineScope) -> AnalystInfo{
    override suspend fun invoke(scope: CoroutineScope): AnalystInfo {
        // Throws if the scope is already cancelled, before any request is built or sent.
        scope.coroutineContext.ensureActive()
        val request = BodyRequest()
        request.setPath(path)
        request.method = Method.DELETE
        request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        request.tag(tag)
        block?.invoke(request)
        val interceptor = NetConfig.requestInterceptor
        // Runs after the block, so the interceptor sees the final body and cache mode.
        interceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<AnalystInfo>())
        val rawCall = request.okHttpClient.newCall(request.buildRequest())
            val response = rawCall.execute()
        val converter = request.converter
        try {
            // A null result throws NullPointerException, which the Throwable catch below wraps in
            // ConvertException.
            return converter.onConvert<AnalystInfo>(AnalystResultDeleteTypeToken().type, response)
                ?: throw NullPointerException("null cannot be cast to non-null type com.renritia.ic.gxnrmonitorappTzx.data.db.entity.AnalystInfo")
        } catch (e: NetException) {
            throw e
        } catch (throwable: Throwable) {
            throw ConvertException(response, cause = throwable)
        }
    }

}
