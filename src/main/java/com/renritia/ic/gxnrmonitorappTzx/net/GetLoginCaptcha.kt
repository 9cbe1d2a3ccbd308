/*
 * Builds a GET UrlRequest for the captcha path and converts the reply into NetBeen<LoginBeen>,
 * following the same steps as the DELETE login helper except for the request class and method.
 * Because the function is inline, typeOf and the anonymous TypeToken both keep the full generic
 * type, so the converter can parse the nested generic.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

/**
 * 获取验证码
 *
 * @param path String 接口
 * @param tag Any? 请求标签
 * @param block Function1<UrlRequest, Unit> 请求配置
 * @return NetBeen<LoginBeen> 请求结果
 */
internal suspend inline fun CoroutineScope.getLoginCaptcha(
    path: String,
    tag: Any? = null,
    noinline block: (UrlRequest.() -> Unit)? = null
):  NetBeen<com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen> {
    ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    // Uses the scope's CoroutineExceptionHandler, which may be null, as the request group.
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    // Caller settings such as CacheModeUrlConfig apply before the interceptor, so the interceptor
    // can override them.
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<LoginBeen>>())
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    return try {
        request.converter.onConvert<NetBeen<LoginBeen>>(
            object : TypeToken<NetBeen<LoginBeen>>() {}.type,
            response
        ) as NetBeen<LoginBeen>
    } catch (e: NetException) {
        // Network errors propagate unchanged rather than being wrapped.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }

}
