/*
 * Sends a POST BodyRequest to the captcha path and parses the reply as NetBeen<LoginBeen>. A block
 * such as CaptchaPostConfig can set the cache mode and JSON body before the request is built. The
 * HTTP call runs synchronously on the current thread. Conversion errors that are not NetException
 * become ConvertException.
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
 * 以 POST 方式请求登录验证码接口
 * @param path String 接口
 * @param tag Any? 请求标签
 * @param block Function1<BodyRequest, Unit> 请求配置
 * @return NetBeen<LoginBeen> 请求结果
 */
internal suspend inline fun CoroutineScope.postLoginCaptcha(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
):  NetBeen<com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen> {
    ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    // The block runs before buildRequest, so the body and cache settings it makes are part of the
    // built OkHttp request.
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // Attaches the reified KType to the OkHttp request so the converter or interceptors can read
    // the expected result type.
    request.okHttpRequest.setKType(typeOf<NetBeen<LoginBeen>>())
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    return try {
        request.converter.onConvert<NetBeen<LoginBeen>>(
            object : TypeToken<NetBeen<LoginBeen>>() {}.type,
            response
        ) as NetBeen<LoginBeen>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
