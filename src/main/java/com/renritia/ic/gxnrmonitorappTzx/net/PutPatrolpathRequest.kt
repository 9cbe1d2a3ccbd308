/*
 * Sends a PUT request from a coroutine and returns the response converted to
 * NetBeen<PatrolpathRet>, with PutPatrolpathTypeToken supplying the target type. Any conversion
 * failure that is not already a NetException is rethrown as a ConvertException carrying the
 * response.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolpathRet
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.putPatrolpathRequest(path: String, tag: Any? = null, block: (BodyRequest.() -> Unit)? = null): NetBeen<PatrolpathRet> {
    // Cancellation is checked before any request work, so a cancelled scope throws instead of
    // calling the server.
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        this.method = Method.PUT
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
    }
    block?.invoke(request)
    // Runs after the caller's block, so the global interceptor sees and may change the caller's
    // settings.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<PatrolpathRet>>())
    val okhttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okhttpRequest).execute()
    val converter = request.converter
    try {
        val result: NetBeen<PatrolpathRet>
        result = converter.onConvert<NetBeen<PatrolpathRet>>(PutPatrolpathTypeToken().type, response) as NetBeen<PatrolpathRet>
        return result
    } catch (e: NetException) {
        throw e
    } catch (throwable: Throwable) {
        throw ConvertException(response, cause = throwable)
    }
}
