/*
 * Sends a POST request to the given path and decodes the reply as NetBeen<LoginBeen>. Path,
 * method, group and tag are set first. Next comes the caller's block, such as
 * RePwSmsCaptchaPostConfig, which adds the JSON body and cache mode. The global interceptor runs
 * last, if one is set. The OkHttp call runs synchronously. A NetException passes through
 * unchanged, and any other conversion failure is wrapped.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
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

//修改密码之Post请求封装

suspend fun CoroutineScope.rePwSmsCaptchaPost(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): NetBeen<LoginBeen> {
    this.coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    // The scope's CoroutineExceptionHandler element becomes the request's group, or null if the
    // context has no such element.
    request.setGroup(this.coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<LoginBeen>>())
    val newRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(newRequest).execute()
    val converter: NetConverter = request.converter
    try {
        val type = RePwSmsCaptchaPostTypeToken().type
        return converter.onConvert<NetBeen<LoginBeen>>(type, response) as NetBeen<LoginBeen>
    } catch (e: NetException) {
        // It is rethrown as is, so the library's own error types reach the caller unwrapped.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, null, e)
    }
}

class RePwSmsCaptchaPostTypeToken : TypeToken<NetBeen<LoginBeen>>()
