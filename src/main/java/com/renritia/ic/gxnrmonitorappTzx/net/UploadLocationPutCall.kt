/*
 * Issues a PUT with the same steps as the POST and DELETE calls. It checks for cancellation,
 * builds the BodyRequest, applies the block and interceptor, then sets the Kotlin type. It runs
 * the call synchronously and converts the reply into NetBeen<PatrolpathRet>, keeping NetException
 * and wrapping other errors with the response.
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

suspend fun CoroutineScope.uploadLocationPutCall(path: String?, tag: Any?, block: ((BodyRequest)->Unit)?): NetBeen<PatrolpathRet> {
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        method = Method.PUT
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        block?.invoke(this)
    }
    // The interceptor runs after the block, so it sees the final path, tag and body.
    NetConfig.requestInterceptor?.interceptor(request)
    // The generic type is attached to the OkHttp request builder before buildRequest() creates the
    // call.
    request.okHttpRequest.setKType(typeOf<NetBeen<PatrolpathRet>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        return converter.onConvert<NetBeen<PatrolpathRet>>(UploadLocationPutType().type, response) as NetBeen<PatrolpathRet>
    } catch (e: NetException) {
        throw e
    } catch (throwable: Throwable) {
        throw ConvertException(response, cause = throwable)
    }
}
