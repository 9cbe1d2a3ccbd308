/*
 * Performs a PUT request on the calling thread and turns the response into NetBeen<LoginBeen>.
 * execute builds a BodyRequest from the stored path and tag. It applies the optional caller block,
 * which can set the body, and then the global interceptor. It runs the request synchronously on
 * the request's OkHttp client and converts the response.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class LoginPutCall (
    private val path: String?, private val tag: Any?,
    private val block: (BodyRequest.() -> Unit)?
) {

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun CoroutineScope.execute(): NetBeen<LoginBeen> {
        // Stops with cancellation before any request is built if the scope is no longer active.
        ensureActive()
        val request = BodyRequest().apply {
            setPath(this@LoginPutCall.path)
            this.method = Method.PUT
            setGroup(coroutineContext[CoroutineExceptionHandler])
            this.tag(this@LoginPutCall.tag)
            block?.invoke(this)
            // Runs last, so the interceptor can override what the caller's block set.
            NetConfig.requestInterceptor?.interceptor(this)
        }
        request.okHttpRequest.setKType(typeOf<NetBeen<LoginBeen>>())
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        val converter = request.converter
        // Failures other than NetException are reported as conversion errors
        try {
            // The subclass token carries the full generic type that the converter needs.
            val type = LoginPutTypeToken().type
            return converter.onConvert<NetBeen<LoginBeen>>(type, response) as NetBeen<LoginBeen>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Any other failure, such as a parse or cast error, is wrapped with the response
            // attached.
            throw ConvertException(response, cause = e)
        }
    }
}
