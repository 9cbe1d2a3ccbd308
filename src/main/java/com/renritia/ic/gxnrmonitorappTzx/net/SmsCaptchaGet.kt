/*
 * Sends a GET to the given path and decodes the reply into NetBeen<LoginBeen>, blocking the
 * current thread for the whole call. The caller's block runs before the global interceptor, so the
 * interceptor can overwrite what the block set.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.smsCaptchaGet(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): NetBeen<LoginBeen> {
    // Throws CancellationException if the scope is already cancelled, before any request is built.
    ensureActive()
    val request = UrlRequest().apply {
        setPath(path)
        this.method = Method.GET
        this.group = coroutineContext[CoroutineExceptionHandler]
        this.tag(tag)
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    val ktype = typeOf<NetBeen<LoginBeen>>()
    request.okHttpRequest.setKType(ktype)
    val okhttpResponse = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        val result = converter.onConvert<NetBeen<LoginBeen>?>(LoginSmsCaptchaTypeToken().type, okhttpResponse)
        // A null result fails this cast inside the try, so it leaves as ConvertException rather
        // than as a bare exception.
        return result as NetBeen<LoginBeen>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(okhttpResponse, cause = e)
    }
}
