/*
 * Sends a PUT with the same flow as rePasswordPost. It checks for cancellation, builds a
 * BodyRequest, applies the caller block and then the global interceptor, records the
 * NetBeen<LoginBeen> type and executes the call synchronously. Parsing uses the type from
 * RePasswordPutToken; network exceptions are rethrown unchanged, and anything else thrown while
 * converting is wrapped in a ConvertException with the response.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import okhttp3.Request
import okhttp3.Response
import java.lang.reflect.Type
import kotlin.reflect.typeOf

/**
 * 发送PUT请求
 */
suspend fun CoroutineScope.rePasswordPut(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): NetBeen<LoginBeen> {
    val scope = this
    scope.coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        method = Method.PUT
        setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        // Runs after the defaults, so the caller can override path, method or tag.
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<LoginBeen>>())
    val okHttpRequest: Request = request.buildRequest()
    val response: Response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter: NetConverter = request.converter
    try {
        // A fresh token instance per call; it gives the same type that was recorded with setKType.
        val type: Type = RePasswordPutToken().type
        return converter.onConvert<NetBeen<LoginBeen>>(type, response) as NetBeen<LoginBeen>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // 非网络异常统一包装为转换异常
        throw ConvertException(response, cause = e)
    }
}
