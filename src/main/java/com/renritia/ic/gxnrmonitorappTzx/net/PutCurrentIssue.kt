/*
 * Sends a PUT request to the given path and converts the reply into NetBeen<AdduceList>. After the
 * base setup, the caller's block runs, then the global interceptor if one is set. The OkHttp call
 * executes synchronously, so the coroutine's thread waits for the response.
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

//网络调用方法
suspend inline fun CoroutineScope.putCurrentIssue(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): NetBeen<AdduceList> {
    // A cancelled scope stops here with an exception before any network work begins.
    coroutineContext.ensureActive()

    val request = BodyRequest().apply {
        setPath(path)
        method = Method.PUT
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
    }

    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // Sets the expected result type on the OkHttp request only after the block and interceptor
    // have run.
    request.okHttpRequest.setKType(typeOf<NetBeen<AdduceList>>())

    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    return try {
        request.converter.onConvert<NetBeen<AdduceList>>(PutResultToken().type, response) as NetBeen<AdduceList>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Non-network conversion errors are wrapped as ConvertException with the response
        // attached; NetException passes through as is.
        throw ConvertException(response, cause = e)
    }
}
