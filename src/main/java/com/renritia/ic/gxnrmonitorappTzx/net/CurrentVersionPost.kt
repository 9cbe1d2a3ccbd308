/*
 * Builds a POST BodyRequest for path and applies the optional block, such as a
 * CurrentVersionPostBody that sets cache mode and JSON body. It then applies the global
 * interceptor, executes the request synchronously and converts the response to
 * NetBeen<AppUpdateBean>. The call blocks the current thread in execute, and a cancelled scope
 * fails fast before any request is built.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.data.AppUpdateBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

/**
 * 创建并执行 POST 请求的函数
 * @param path 接口路径
 * @param tag 请求标签
 * @param block [BodyRequest]
 */
suspend fun CoroutineScope.currentVersionPost(
    path: String,
    tag: Any?,
    block: (BodyRequest.() -> Unit)?
): NetBeen<AppUpdateBean> {
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    // The interceptor is global and optional; when NetConfig has none set, the request goes out as
    // the block left it.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NetBeen<AppUpdateBean>>())
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter = request.converter
    try {
        val type = CurrentVersionPostTypeToken().type
        return converter.onConvert<NetBeen<AppUpdateBean>>(type, response) as NetBeen<AppUpdateBean>
    } catch (e: NetException) {
        // NetExceptions from the converter pass through untouched, so only other failures get
        // wrapped in ConvertException below.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
