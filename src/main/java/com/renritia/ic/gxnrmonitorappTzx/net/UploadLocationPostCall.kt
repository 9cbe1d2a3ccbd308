/*
 * Same flow as the DELETE call, but with method POST. The block shapes the request, the
 * interceptor sees the finished request, and the call runs on OkHttp. The converter must yield
 * NetBeen<PatrolpathRet>; NetException passes through untouched and every other error becomes a
 * ConvertException.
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

suspend fun CoroutineScope.uploadLocationPostCall(path: String?, tag: Any?, block: ((BodyRequest)->Unit)?): NetBeen<PatrolpathRet> {
    // If the scope's job is already cancelled, this throws before any request object is created.
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        method = Method.POST
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<PatrolpathRet>>())
    // execute() blocks the current thread until the whole response arrives, so callers should run
    // this off the main thread.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        return converter.onConvert<NetBeen<PatrolpathRet>>(UploadLocationPostType().type, response) as NetBeen<PatrolpathRet>
    } catch (e: NetException) {
        throw e
    } catch (throwable: Throwable) {
        throw ConvertException(response, cause = throwable)
    }
}
