/*
 * Sends a DELETE request from a coroutine and returns the response converted to
 * NetBeen<PatrolpathRet>. The request first gets its path, method, exception-handler group and
 * tag. The caller's block and then the global interceptor may change it. It is then built and run
 * synchronously on the request's OkHttp client.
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

suspend fun CoroutineScope.deletePatrolpathRequest(path: String, tag: Any? = null, block: (BodyRequest.() -> Unit)? = null): NetBeen<PatrolpathRet> {
    // Throws if the coroutine is already cancelled, so no request is built or sent.
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        this.method = Method.DELETE
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
    }
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<PatrolpathRet>>())
    val okhttpRequest = request.buildRequest()
    // execute() blocks the calling thread until the server responds.
    val response = request.okHttpClient.newCall(okhttpRequest).execute()
    val converter = request.converter
    try {
        val result: NetBeen<PatrolpathRet>
        result = converter.onConvert<NetBeen<PatrolpathRet>>(DeletePatrolpathTypeToken().type, response) as NetBeen<PatrolpathRet>
        return result
    } catch (e: NetException) {
        throw e
    } catch (throwable: Throwable) {
        throw ConvertException(response, cause = throwable)
    }
}
