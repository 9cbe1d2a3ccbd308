/*
 * Sends a GET call and converts the reply into a NetBeen<UserBeen>. Called as a suspend function
 * with the caller's scope, it builds a UrlRequest, applies the optional block such as
 * InfoGetConfig, lets the global interceptor adjust it, then executes the OkHttp call
 * synchronously and converts the response using InfoUserTypeToken's type.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.comm.UserBeen
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class InfoGetRequest(private val path: String,
                     private val tag: Any?,
                     private val block: ((UrlRequest) -> Unit)?,):suspend (CoroutineScope) -> NetBeen<UserBeen>{
    override suspend fun invoke(scope: CoroutineScope): NetBeen<UserBeen> {
        // Throws if the scope is already cancelled, so a cancelled caller sends nothing.
        scope.coroutineContext.ensureActive()
        val request = UrlRequest()
        request.setPath(path)
        request.method = Method.GET
        request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        request.tag(tag)
        block?.invoke(request)
        val interceptor = NetConfig.requestInterceptor
        // Runs after the block, so the interceptor sees the final path and cache mode.
        interceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<NetBeen<UserBeen>>())
        val rawCall = request.okHttpClient.newCall(request.buildRequest())
            val response = rawCall.execute()
        val converter = request.converter
        try {
            return converter.onConvert<NetBeen<UserBeen>>(InfoUserTypeToken().type, response)
                ?: throw NullPointerException("null cannot be cast to non-null type com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen<com.renritia.ic.gxnrmonitorappTzx.comm.UserBeen>")
        } catch (e: NetException) {
            // NetException is rethrown as is, so callers keep its specific type.
            throw e
        } catch (throwable: Throwable) {
            // Any other failure, including the null-result NullPointerException above, is wrapped
            // together with the response in ConvertException.
            throw ConvertException(response, cause = throwable)
        }
    }
}
