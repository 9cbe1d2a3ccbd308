/*
 * Sends a GET request from a coroutine and converts the reply into a NetBeen<AppUpdateBean>. The
 * request takes its path, method, group and tag first. The caller's optional block runs next, and
 * then the global request interceptor, if one is set. The interceptor can therefore change what
 * the caller configured. The expected type is recorded on the OkHttp request before the call
 * executes synchronously.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.data.AppUpdateBean
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal suspend inline fun CoroutineScope.updateVersionGet(path: String, tag: Any?, noinline block: (UrlRequest.() -> Unit)?
): NetBeen<AppUpdateBean> {
    this.coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(this@updateVersionGet.coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    // The block runs with the request as receiver, so it can add query parameters or headers
    // before interception.
    if (block != null) block(request)
    val requestInterceptor = NetConfig.requestInterceptor
    if (requestInterceptor != null) requestInterceptor.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<AppUpdateBean>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    // Conversion failures other than NetException are wrapped in a ConvertException
    try {
        // A named TypeToken subclass supplies the parameterized type, which plain NetBeen::class
        // would lose.
        val type = UpdateVersionGetTypeToken().type
        return converter.onConvert<NetBeen<AppUpdateBean>>(type, response) as NetBeen<AppUpdateBean>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Non-Net failures carry the raw response so the caller can inspect it.
        throw ConvertException(response, cause = e)
    }
}
