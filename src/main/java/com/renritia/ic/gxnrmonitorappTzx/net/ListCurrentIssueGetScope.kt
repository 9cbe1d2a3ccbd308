/*
 * Performs one blocking GET and decodes the body into NetBeen<AdduceList>. It follows the same
 * steps as listCurrentIssueGetCachedScope, except that the type comes from an anonymous TypeToken
 * subclass.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BaseRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceList
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Runs a GET request on [path] and converts the response to a [NetBeen] of [AdduceList].
 */
suspend fun CoroutineScope.listCurrentIssueGetScope(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): NetBeen<AdduceList> {
    coroutineContext.ensureActive()
    val request: BaseRequest = UrlRequest().also {
        it.setPath(path)
        it.method = Method.GET
        // Stores the context's CoroutineExceptionHandler, which may be null, as the request's
        // group.
        it.setGroup(coroutineContext[CoroutineExceptionHandler])
        it.tag(tag)
        block?.invoke(it)
    }
    // Runs after block, so it can override anything the caller set.
    NetConfig.requestInterceptor?.interceptor(request)
    // Records the Kotlin result type on the OkHttp request before the call is built.
    request.okHttpRequest.setKType(typeOf<NetBeen<AdduceList>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter: NetConverter = request.converter
    try {
        // The anonymous subclass fixes the generic argument, so type is the full
        // NetBeen<AdduceList> and not an erased class.
        val type = object : TypeToken<NetBeen<AdduceList>>() {}.type
        return converter.onConvert<NetBeen<AdduceList>>(type, response) as NetBeen<AdduceList>
    } catch (e: NetException) {
        // Rethrows NetException as is, so the next clause does not wrap it a second time.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
