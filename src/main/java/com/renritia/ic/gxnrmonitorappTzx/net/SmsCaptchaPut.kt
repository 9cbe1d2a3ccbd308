/*
 * Sends a PUT to the given path and decodes the reply into NetBeen<LoginBeen> via
 * SmsCaptchaPutToken, executing synchronously on the current thread. The target type is recorded
 * twice: as a KType on the OkHttp request and as the token's Java type handed to the converter.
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

suspend fun CoroutineScope.smsCaptchaPut(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): NetBeen<LoginBeen> {
    ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        this.method = Method.PUT
        this.group = coroutineContext[CoroutineExceptionHandler]
        this.tag(tag)
        // Runs after the defaults above, so the block may override the method, path or tag.
        block?.invoke(this)
    }
    // Sees the request after the block, so its edits take precedence.
    NetConfig.requestInterceptor?.interceptor(request)
    val ktype = typeOf<NetBeen<LoginBeen>>()
    request.okHttpRequest.setKType(ktype)
    val okhttpResponse = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        val result = converter.onConvert<NetBeen<LoginBeen>?>(SmsCaptchaPutToken().type, okhttpResponse)
        return result as NetBeen<LoginBeen>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(okhttpResponse, cause = e)
    }
}
