/*
 * Sends a POST request from a coroutine and converts the response body into
 * NetBeen<PatrolpathRet>. Path, method, exception-handler group and tag are set first. This lets
 * the caller's block and then the global interceptor override them before the request is built and
 * executed synchronously.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.drake.net.reflect.typeTokenOf
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolpathRet
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.postPatrolpathRequest(path: String,tag: Any? = null,block: (BodyRequest.() -> Unit)? = null): NetBeen<PatrolpathRet> {
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        this.method = Method.POST
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
    }
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // Attaches the full Kotlin result type to the OkHttp request before it is built.
    request.okHttpRequest.setKType(typeOf<NetBeen<PatrolpathRet>>())
    val okhttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okhttpRequest).execute()
    val converter = request.converter
    try {
        val result: NetBeen<PatrolpathRet>
        // The type token is made inline with typeTokenOf rather than from a dedicated TypeToken
        // subclass.
        result = converter.onConvert<NetBeen<PatrolpathRet>>(typeTokenOf<NetBeen<PatrolpathRet>>(), response) as NetBeen<PatrolpathRet>
        return result
    } catch (e: NetException) {
        throw e
    } catch (throwable: Throwable) {
        // Non-library failures during conversion become ConvertException carrying the response.
        throw ConvertException(response, cause = throwable)
    }
}
