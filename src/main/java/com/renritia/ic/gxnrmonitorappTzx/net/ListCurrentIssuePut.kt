/*
 * Sends a PUT to the path and returns the response converted to NetBeen<AdduceList>, in the same
 * order as the GET and POST variants. The caller's block runs first, then the global interceptor,
 * then the call is built and executed. Exceptions are wrapped as ConvertException, except
 * NetException.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceList
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.listCurrentIssuePut(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): NetBeen<AdduceList> {
    // An already-cancelled scope throws here, so nothing is built or sent.
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.PUT
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<AdduceList>>())
    // This blocks until OkHttp returns the response.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        // The type comes from ListCurrentIssuePutBodyType, so the converter sees the generic
        // NetBeen<AdduceList> type.
        return converter.onConvert<NetBeen<AdduceList>>(ListCurrentIssuePutBodyType().type, response) as NetBeen<AdduceList>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Any failure other than a NetException is reported as a conversion error
        throw ConvertException(response, cause = e)
    }
}
