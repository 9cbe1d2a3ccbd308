/*
 * Sends a blocking DELETE request to the login path and converts the response into
 * NetBeen<LoginBeen>. The steps run in a fixed order: cancellation check, request setup, the
 * caller's block, then the global interceptor, so the interceptor sees the caller's settings.
 * Converter failures other than NetException are wrapped in ConvertException, which carries the
 * response.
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
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

/**
 * 以 DELETE 方式请求登录接口
 *
 * @param path String 接口
 * @param tag Any? 请求标签
 * @param block Function1<BodyRequest, Unit> 请求配置
 * @return NetBeen<LoginBeen> 请求结果
 */
internal suspend inline fun CoroutineScope.deleteLogin(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): NetBeen<LoginBeen> {
    // Throws CancellationException if the scope is already cancelled, before any network work
    // starts.
    ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.DELETE
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<LoginBeen>>())
    val okHttpRequest = request.buildRequest()
    // execute() blocks the calling thread until the response arrives; it does not suspend.
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    return try {
        request.converter.onConvert<NetBeen<LoginBeen>>(
            object : TypeToken<NetBeen<LoginBeen>>() {}.type,
            response
        ) as NetBeen<LoginBeen>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Wraps any other failure, such as a cast or parse error, with the response attached.
        throw ConvertException(response, cause = e)
    }
}
