/*
 * Builds a POST BodyRequest, applies the caller's block, runs the global interceptor, executes the
 * call synchronously and converts the reply into NetBeen<List<PatrolscopeBean>>. A block such as
 * PatrolscopePostConfig can set the cache mode and JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Sends a POST request synchronously and converts the response into a [NetBeen] list of [PatrolscopeBean].
 */
suspend fun CoroutineScope.patrolscopePost(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): NetBeen<List<PatrolscopeBean>> {
    this.coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    request.setGroup(this.coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<List<PatrolscopeBean>>>())
    val newRequest = request.buildRequest()
    // execute() blocks the calling thread until the server answers, so the coroutine does not
    // suspend during the call.
    val response = request.okHttpClient.newCall(newRequest).execute()
    val converter = request.converter
    try {
        // A null from the converter throws NullPointerException, and the Throwable branch below
        // turns it into ConvertException.
        return converter.onConvert<NetBeen<List<PatrolscopeBean>>>(PatrolscopePostTypeToken().type, response)
            ?: throw NullPointerException("null cannot be cast to non-null type com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen<kotlin.collections.List<com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean>>")
    } catch (e: NetException) {
        // NetException is rethrown as it is, so the Throwable branch below does not wrap it again.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
