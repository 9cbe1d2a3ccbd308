/*
 * Sends a DELETE request from a coroutine and blocks until its response is converted into a
 * NetBeen<Any>. The request is assembled first, and the caller's block runs last, so it can
 * override the path, method, group or tag. The global interceptor, if one is set, then sees the
 * request before it is executed.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

public suspend inline fun CoroutineScope.reportFlowStartEasyNet8(
    path: String,
    tag: Any? = null,
    noinline block: ((BodyRequest.() -> Unit))? = null
): NetBeen<Any> {
    // Throws CancellationException when the scope is already cancelled, so no request is built or
    // sent.
    ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        method = Method.DELETE
        setGroup(this@reportFlowStartEasyNet8.coroutineContext[CoroutineExceptionHandler.Key])
        this.tag(tag)
        // A null block leaves the defaults above untouched.
        block?.invoke(this)
    }
    // Both branches build and execute the same call; they differ only in whether the interceptor
    // runs first.
    val response = if (NetConfig.requestInterceptor != null) {
        NetConfig.requestInterceptor!!.interceptor(request)
        request.okHttpRequest?.setKType(typeOf<NetBeen<Any>>())
        // OkHttp's execute() blocks the calling thread rather than suspending.
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        response
    } else {
        request.okHttpRequest?.setKType(typeOf<NetBeen<Any>>())
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        response
    }
    // The request's own converter decodes the body using the full generic type captured by the
    // anonymous TypeToken.
    return try {
        request.converter.onConvert<NetBeen<Any>>(
            object : TypeToken<NetBeen<Any>>() {}.type,
            response
        ) as NetBeen<Any>
    } catch (e: NetException) {
        // Library network errors are rethrown as they are, so callers can tell them apart from
        // conversion failures.
        throw e
    } catch (e: Throwable) {
        // Any other failure while converting is reported as a conversion error
        throw ConvertException(response, cause = e)
    }
}
