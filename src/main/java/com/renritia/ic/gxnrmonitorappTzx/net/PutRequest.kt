/*
 * Sends a PUT request on the calling thread and converts the reply into a NetBeen<LoginBeen> using
 * the type from LoginPutTypeToken. It follows the same order as the GET and POST helpers:
 * cancellation check, basic settings, caller's block, global interceptor, type tag, blocking
 * execute, then conversion.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

suspend fun CoroutineScope.putRequest(path: String, tag: Any?, block: ((BodyRequest) -> Unit)?): NetBeen<LoginBeen> {
    // A cancelled scope stops here with CancellationException, before any network work.
    this.coroutineContext.ensureActive()
    val request = BodyRequest().also { request ->
        request.path = path
        request.method = Method.PUT
        request.group = this.coroutineContext[CoroutineExceptionHandler]
        request.tag(tag)
        // The block may replace the body or any setting made above it.
        block?.invoke(request)
    }

    val realRequest: BaseRequest = request
    NetConfig.requestInterceptor?.interceptor(realRequest)
    realRequest.okHttpRequest.setKType(typeOf<NetBeen<LoginBeen>>())
    val okHttpRequest = realRequest.buildRequest()
    val call = realRequest.okHttpClient.newCall(okHttpRequest)
    // The synchronous call blocks the thread; an IO failure is not turned into a ConvertException.
    val response = call.execute()
    val converter = realRequest.converter
    try {
        val netResult = converter.onConvert<Any>(
            LoginPutTypeToken().type,  // 返回值类型
            response              // okhttp的响应
        )
        return netResult as NetBeen<LoginBeen>                 // 转换结果
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response = response, cause = e)
    }
}
