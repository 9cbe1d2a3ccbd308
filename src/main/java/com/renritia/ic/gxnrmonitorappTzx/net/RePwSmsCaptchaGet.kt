/*
 * Sends a GET request to the given path and decodes the reply as NetBeen<LoginBeen>. It follows
 * the same order as the DELETE helper: the caller's block runs before the global interceptor.
 * RePwSmsCaptchaGetCacheConfig can be passed as the block, because a (UrlRequest) -> Unit value is
 * accepted where UrlRequest.() -> Unit is expected. RePwSmsCaptchaGetTypeToken supplies the
 * runtime type used for conversion.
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
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

//获取修改密码验证码的请求封装使用Get方式

suspend fun CoroutineScope.rePwSmsCaptchaGet(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): NetBeen<LoginBeen> {
    this.coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(this.coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // This is set before buildRequest so that the built OkHttp request carries the expected Kotlin
    // type.
    request.okHttpRequest.setKType(typeOf<NetBeen<LoginBeen>>())
    val newRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(newRequest).execute()
    val converter: NetConverter = request.converter
    try {
        val type = RePwSmsCaptchaGetTypeToken().type
        // If the converter yields null, the cast to the non-null type throws, and that error is
        // wrapped as a ConvertException below.
        return converter.onConvert<NetBeen<LoginBeen>>(type, response) as NetBeen<LoginBeen>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, null, e)
    }
}

class RePwSmsCaptchaGetTypeToken : TypeToken<NetBeen<LoginBeen>>()
