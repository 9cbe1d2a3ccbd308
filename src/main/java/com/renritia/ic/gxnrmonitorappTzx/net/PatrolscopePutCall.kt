/*
 * Sends one PUT with a body request, typically filled by the caller's block, for example a JSON
 * map and cache mode. It returns the converted NetBeen of PatrolscopeBean list. Conversion uses a
 * type token, while setKType records the same type as a Kotlin type on the request.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import okhttp3.Request

internal class PatrolscopePutCall(
    private val path: String,
    private val tag: Any?,
    private val block: (BodyRequest.() -> Unit)?,
) : suspend (CoroutineScope) -> NetBeen<List<PatrolscopeBean>> {
    override suspend fun invoke(scope: CoroutineScope): NetBeen<List<PatrolscopeBean>> {
        // Stops before any work if the coroutine is already cancelled.
        scope.coroutineContext.ensureActive()
        var receiver: BaseRequest = BodyRequest().apply {
            setPath(this@PatrolscopePutCall.path)
            method = Method.PUT
            // Groups the request by the scope's exception handler, or by null when the context has
            // none.
            setGroup(scope.coroutineContext[CoroutineExceptionHandler])
            tag(this@PatrolscopePutCall.tag)
            block?.let {
                it(this)
            }
        }.also {
            // The interceptor gets the request after the caller's block, so its changes win over
            // the block's.
            NetConfig.requestInterceptor?.interceptor(it)
        }
        val okHttpRequest: Request.Builder = receiver.okHttpRequest
        // Must run before buildRequest, because only the builder's state goes into the built
        // request.
        okHttpRequest.setKType(typeOf<NetBeen<List<PatrolscopeBean>>>())
        val call = receiver.okHttpClient.newCall(receiver.buildRequest())
        val response = call.execute()
        @Suppress("UNCHECKED_CAST")
        try {
            return receiver.converter.onConvert<Any>(PatrolscopePutTypeToken().type, response) as NetBeen<List<PatrolscopeBean>>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }
}
