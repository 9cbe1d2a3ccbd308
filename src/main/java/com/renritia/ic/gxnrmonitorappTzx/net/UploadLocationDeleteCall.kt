/*
 * Sends a DELETE request through the Net library and returns the body as NetBeen<PatrolpathRet>.
 * The request takes the path, the tag and the optional block, then goes to any global interceptor
 * and gets its Kotlin type attached. It is then executed synchronously on OkHttp and parsed by the
 * request's converter.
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

suspend fun CoroutineScope.uploadLocationDeleteCall(path: String?, tag: Any?, block: ((BodyRequest)->Unit)?): NetBeen<PatrolpathRet> {
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        method = Method.DELETE
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        // Runs after the path, method, group and tag are set, so the block can override them or
        // add a JSON body.
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<PatrolpathRet>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        return converter.onConvert<NetBeen<PatrolpathRet>>(UploadLocationDeleteType().type, response) as NetBeen<PatrolpathRet>
    } catch (e: NetException) {
        // A NetException from the converter is rethrown as is; any other failure is wrapped in a
        // ConvertException that carries the response.
        throw e
    } catch (throwable: Throwable) {
        throw ConvertException(response, cause = throwable)
    }
}
