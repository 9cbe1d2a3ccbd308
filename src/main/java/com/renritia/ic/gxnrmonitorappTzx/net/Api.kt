package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.Statistics
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

/**
 * Sends a PUT and blocks on execute() until the response arrives, then converts the body to
 * NetBeen<Statistics>.
 */
suspend inline fun CoroutineScope.putStatistics(
    path: String,
    tag: Any?,
    noinline configRequest: (BodyRequest.() -> Unit)?
): NetBeen<Statistics> {
    // A scope that is already cancelled throws here, before any request is built or sent.
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        method = com.drake.net.request.Method.PUT
        // The group is the scope's CoroutineExceptionHandler, or null if the context has none.
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        // The caller's config runs last, so it can override the path, method, group and tag set
        // above.
        configRequest?.invoke(this)
    }
    // The global interceptor runs after the caller's config, so it sees the final request.
    NetConfig.requestInterceptor?.interceptor(request)
    // The target type is set before buildRequest(), so the converter can read it from the request.
    request.okHttpRequest.setKType(typeOf<NetBeen<Statistics>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        return converter.onConvert<NetBeen<Statistics>>(PutStatisticsTypeToken().type, response) as NetBeen<Statistics>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}

/**
 * The subclass keeps NetBeen<Statistics> readable at runtime despite erasure.
 */
class PutStatisticsTypeToken: TypeToken<NetBeen<Statistics>>(){
}

/**
 * Same flow as putStatistics, but uses the DELETE method.
 */
suspend inline fun CoroutineScope.deleteStatistics(
    path: String,
    tag: Any?,
    noinline configRequest: (BodyRequest.() -> Unit)?
): NetBeen<Statistics> {
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        method = com.drake.net.request.Method.DELETE
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        configRequest?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<Statistics>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        return converter.onConvert<NetBeen<Statistics>>(DeleteStatisticsTypeToken().type, response) as NetBeen<Statistics>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}

/**
 * Uses a UrlRequest, which has no body, and sends it as a GET.
 */
suspend inline fun CoroutineScope.getReport(
    path: String,
    tag: Any?,
    noinline configRequest: (UrlRequest.() -> Unit)?
): NetBeen<ReportBean> {
    coroutineContext.ensureActive()
    val request = UrlRequest().apply {
        setPath(path)
        method = com.drake.net.request.Method.GET
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        configRequest?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<ReportBean>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        return converter.onConvert<NetBeen<ReportBean>>(GetReportTypeToken().type, response) as NetBeen<ReportBean>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
