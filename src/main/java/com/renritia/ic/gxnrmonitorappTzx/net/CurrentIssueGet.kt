/*
 * Sends GET requests through the Net library and converts the response into a NetBeen of
 * AdduceList, in two forms: a class whose send takes a scope, and an extension on CoroutineScope.
 * Both build a UrlRequest, let a caller block adjust it, apply the global interceptor, run the
 * call and pass the response to the request's converter. A NetException from conversion passes
 * through unchanged, and any other failure becomes a ConvertException holding the response.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceList
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf
import okhttp3.Request
import okhttp3.Response

class CurrentIssueGet(private val path: String, private val tag: Any?, private val block: ((UrlRequest) -> Unit)?) {
    suspend fun send(scope: CoroutineScope): NetBeen<AdduceList> {
        scope.coroutineContext.ensureActive()
        val request = UrlRequest().apply {
            setPath(this@CurrentIssueGet.path)
            method = Method.GET
            setGroup(scope.coroutineContext.get(CoroutineExceptionHandler.Key))
            tag(this@CurrentIssueGet.tag)
            block?.invoke(this)
        }
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<NetBeen<AdduceList>>())
        val okHttpRequest: Request = request.buildRequest()
        // execute blocks the calling thread until the response arrives, and because it runs
        // outside the try, a failed call is not wrapped in ConvertException.
        val response: Response = request.okHttpClient.newCall(okHttpRequest).execute()
        val converter: NetConverter = request.converter
        try {
            val type: Type = object : TypeToken<NetBeen<AdduceList>>() {}.type
            return converter.onConvert<Any>(type, response) as NetBeen<AdduceList>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Any other conversion failure is wrapped together with the response
            throw ConvertException(response, cause = e)
        }
    }
}

/**
 * Unlike the class form, tag defaults to null, but setup has no default and must be passed, even
 * as null.
 */
suspend fun CoroutineScope.currentIssueGet(
        path: String,
        tag: Any? = null,
        setup: (UrlRequest.() -> Unit)?
): NetBeen<AdduceList> {
    ensureActive()
    val baseRequest = UrlRequest().apply {
        this.path = path
        method = Method.GET
        group = this@currentIssueGet.coroutineContext[CoroutineExceptionHandler]
        tag(tag)
    }
    // Applied after the defaults, so setup can change path, method, group or tag before the
    // interceptor sees the request.
    setup?.invoke(baseRequest)
    NetConfig.requestInterceptor?.interceptor(baseRequest)
    baseRequest.okHttpRequest.setKType(typeOf<NetBeen<AdduceList>>())
    val okRequest = baseRequest.buildRequest()
    val response = baseRequest.okHttpClient.newCall(okRequest).execute()
    val converter = baseRequest.converter
    val type = CurrentIssueGetTypeToken.type
    return try {
        converter.onConvert<Any>(type, response) as NetBeen<AdduceList>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
