/*
 * Sends a POST to the given path and returns the reply decoded as CloudAnalystRet. It throws if
 * the scope is cancelled, the call fails or decoding fails.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitorappTzx.modules.map.data.CloudAnalystRet
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

suspend inline fun CoroutineScope.cloudAnalystPost(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): CloudAnalystRet {
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        this.method = Method.POST
        setGroup(coroutineContext[CoroutineExceptionHandler])
        this.tag(tag)
        // Runs after path, method, group and tag are set, so the caller's block can change any of
        // them. The interceptor then runs after it.
        block?.invoke(this)
    }

    NetConfig.requestInterceptor?.interceptor(request)

    // Stores the expected Kotlin type on the OkHttp request before buildRequest creates it.
    request.okHttpRequest.setKType(typeOf<CloudAnalystRet>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        // The Java type comes from SubmitCloudAnalystTypeToken. The cast throws if the converter
        // returns another type or null, and the catch turns that into ConvertException.
        return converter.onConvert<CloudAnalystRet>(SubmitCloudAnalystTypeToken().type, response) as CloudAnalystRet
    } catch (e: Throwable) {
        // Network errors pass through, anything else is reported as a conversion failure
        when (e) {
            is NetException -> throw e
            else -> throw ConvertException(response, cause = e)
        }
    }
}
