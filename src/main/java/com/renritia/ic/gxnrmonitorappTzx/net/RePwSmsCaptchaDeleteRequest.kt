/*
 * Sends a blocking HTTP DELETE through the Net library and returns the response converted to
 * NetBeen<LoginBeen>. The constructor stores the path, the tag and an optional caller block.
 * execute builds a BodyRequest, lets that block and then the global request interceptor adjust it,
 * and runs the call on the current thread. The response then goes to the request's converter.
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

class RePwSmsCaptchaDeleteRequest(
    val path: String,
    val tag: Any?,
    val block: ((com.drake.net.request.BodyRequest) -> Unit)?
) {
    suspend fun CoroutineScope.execute(): NetBeen<LoginBeen> {
        coroutineContext.ensureActive()
        return com.drake.net.request.BodyRequest()
            .apply {
                path = this@RePwSmsCaptchaDeleteRequest.path
                method = com.drake.net.request.Method.DELETE
                group = coroutineContext[kotlinx.coroutines.CoroutineExceptionHandler]
                tag(this@RePwSmsCaptchaDeleteRequest.tag)
                // Runs after path, method and tag are set, so the caller's block can overwrite any
                // of them.
                block?.invoke(this)
            }
            .apply {
                NetConfig.requestInterceptor?.interceptor(this)
                okHttpRequest.setKType(typeOf<NetBeen<LoginBeen>>())
            }
            .run {
                val call = okHttpClient.newCall(buildRequest())
                val response = call.execute()
                // The TypeToken subclass keeps the full generic type, which the converter needs to
                // build the nested LoginBeen.
                val adapter = com.renritia.ic.gxnrmonitorappTzx.net.RePwSmsCaptchaDeleteTypeToken().type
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
