/*
 * Sends a POST request on the calling thread and converts the reply into a NetBeen<LoginBeen>
 * using the type from LoginPostTypeToken. The request body and other settings come from the
 * caller's block, which runs after path, method, group and tag are set and before the global
 * interceptor.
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

suspend fun CoroutineScope.postRequest(path: String, tag: Any?, block: ((BodyRequest) -> Unit)?): NetBeen<LoginBeen> {
    this.coroutineContext.ensureActive()
    val request = BodyRequest().also { request ->
        request.path = path
        request.method = Method.POST
        request.group = this.coroutineContext[CoroutineExceptionHandler]
        request.tag(tag)
        // Running last among the setters, the block can override path, method, group or tag.
        block?.invoke(request)
    }

    val realRequest: BaseRequest = request
    NetConfig.requestInterceptor?.interceptor(realRequest)
    // The expected type is attached before buildRequest so that the built OkHttp request carries
    // it.
    realRequest.okHttpRequest.setKType(typeOf<NetBeen<LoginBeen>>())
    val okHttpRequest = realRequest.buildRequest()
    val call = realRequest.okHttpClient.newCall(okHttpRequest)
    // Blocks the current thread; an IO failure here escapes unwrapped because it is outside the
    // try.
    val response = call.execute()
    val converter = realRequest.converter
    try {
        val netResult = converter.onConvert<Any>(
            LoginPostTypeToken().type,  // 返回值类型
            response               // okhttp的响应
        )
        return netResult as NetBeen<LoginBeen>                 // 转换结果
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response = response, cause = e)
    }
}
