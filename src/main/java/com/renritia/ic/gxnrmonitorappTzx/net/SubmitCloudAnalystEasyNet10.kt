/*
 * Performs a GET from a coroutine and returns the response body decoded as CloudAnalystRet. The
 * request gets its path, method, the scope's exception handler as group, and the tag, and then the
 * optional caller block may change any of these. If a global request interceptor is configured, it
 * runs next; the call then executes synchronously on the current thread.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitorappTzx.modules.map.data.CloudAnalystRet
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

public suspend inline fun CoroutineScope.submitCloudAnalystEasyNet10(
    path: String,
    tag: Any? = null,
    noinline block: ((UrlRequest.() -> Unit))? = null
): CloudAnalystRet {
    // If the scope is cancelled, this throws before any network work starts.
    ensureActive()
    val request = UrlRequest().apply {
        setPath(path)
        method = Method.GET
        // The group is null when the scope's context has no CoroutineExceptionHandler.
        setGroup(this@submitCloudAnalystEasyNet10.coroutineContext[CoroutineExceptionHandler.Key])
        this.tag(tag)
        block?.invoke(this)
    }
    // The two branches are identical apart from the interceptor call.
    val response = if (NetConfig.requestInterceptor != null) {
        NetConfig.requestInterceptor!!.interceptor(request)
        request.okHttpRequest?.setKType(typeOf<CloudAnalystRet>())
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        response
    } else {
        request.okHttpRequest?.setKType(typeOf<CloudAnalystRet>())
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        response
    }
    // The result is whatever the request's converter produces for CloudAnalystRet.
    return try {
        request.converter.onConvert<CloudAnalystRet>(
            object : TypeToken<CloudAnalystRet>() {}.type,
            response
        ) as CloudAnalystRet
    } catch (e: NetException) {
        // A NetException is passed on unchanged.
        throw e
    } catch (e: Throwable) {
        // Any other failure while converting is reported as a conversion error
        throw ConvertException(response, cause = e)
    }
}
