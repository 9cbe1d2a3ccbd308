/*
 * Sends a blocking HTTP PUT and converts the reply to NetBeen<LoginBeen>, with the same steps as
 * the DELETE request except for the method. The caller's block can set the body and options, for
 * example through RePwSmsCaptchaBodyConfig. The global interceptor runs after the block, so it
 * sees the final request.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class RePwSmsCaptchaPutRequest(
    val path: String,
    val tag: Any?,
    val block: ((com.drake.net.request.BodyRequest) -> Unit)?
) {
    suspend fun CoroutineScope.execute(): NetBeen<LoginBeen> {
        // Throws CancellationException if the scope is already cancelled, so no request is built
        // or sent.
        coroutineContext.ensureActive()
        return com.drake.net.request.BodyRequest()
            .apply {
                path = this@RePwSmsCaptchaPutRequest.path
                method = com.drake.net.request.Method.PUT
                group = coroutineContext[kotlinx.coroutines.CoroutineExceptionHandler]
                tag(this@RePwSmsCaptchaPutRequest.tag)
                block?.invoke(this)
            }
            .apply {
                NetConfig.requestInterceptor?.interceptor(this)
                okHttpRequest.setKType(typeOf<NetBeen<LoginBeen>>())
            }
            .run {
                val call = okHttpClient.newCall(buildRequest())
                // Synchronous OkHttp call that blocks the calling thread until the response
                // arrives or the call fails.
                val response = call.execute()
                // The type comes from a TypeToken because typeOf alone can't hand the converter a
                // Java Type.
                val adapter = com.renritia.ic.gxnrmonitorappTzx.net.RePwSmsCaptchaPutTypeToken().type
                try {
                    converter.onConvert<Any>(adapter, response) as NetBeen<LoginBeen>
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    throw ConvertException(response, cause = e)
                }
            }
    }
}
