/*
 * Sends a DELETE request to the given path and decodes the reply as NetBeen<UserBeen>. Setup runs
 * in a fixed order: path, method, group, tag, the caller's block, then the global interceptor, so
 * the interceptor sees what the block set.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.comm.UserBeen
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.deleteInfo(
    path: String,
    tag: Any?,
    block: (BodyRequest.() -> Unit)?
): NetBeen<UserBeen> {
    // Throws CancellationException before any work if the scope is already cancelled.
    coroutineContext.ensureActive()
    val request: BodyRequest = BodyRequest()
    request.setPath(path)
    request.method = Method.DELETE
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    if (block != null) {
        block.invoke(request)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    val kType = typeOf<NetBeen<UserBeen>>()

    request.okHttpRequest.setKType(kType)
    val requestBuild = request.buildRequest()
    // OkHttp execute blocks the calling thread until the response arrives.
    val responseRetrofit = request.okHttpClient.newCall(requestBuild).execute()
    val converter = request.converter
    return try {
        val typeToken = DeleteInfoTypeToken().type
        converter.onConvert<NetBeen<UserBeen>>(typeToken, responseRetrofit) as NetBeen<UserBeen>

    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(responseRetrofit, cause = e)
    }
}
