/*
 * Sends a GET request and decodes the reply as NetBeen<String>. A UrlRequest gets the path,
 * method, the scope's exception handler and the tag. The caller's block then runs, then the global
 * interceptor, so the interceptor sees the final settings. The request's converter decodes the
 * reply using the Type from GetStringNetBeenType.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

/**
 * 拓展实现
 * @param path 地址
 * @param block 完整设置
 */
suspend fun CoroutineScope.getString(path: String, tag: Any? = null, block: ((UrlRequest) -> Unit)?): NetBeen<String> {
    // Cancellation is checked once here; the blocking call below does not check it again.
    coroutineContext.ensureActive()
    val group = coroutineContext[CoroutineExceptionHandler]
    val config = UrlRequest().apply {
        setPath(path)
        method = Method.GET
        setGroup(group)
        tag(tag)
        // Runs after the defaults, so it may replace them; a null block leaves them as set.
        block?.invoke(this)
    }.also { NetConfig.requestInterceptor?.interceptor(it) }
    // Must come before buildRequest so the KType is part of the built request.
    config.okHttpRequest.setKType(typeOf<NetBeen<String>>())
    val response = config.okHttpClient.newCall(config.buildRequest()).execute()
    val converter: NetConverter = config.converter
    return try {
        converter.onConvert<NetBeen<String>>(GetStringNetBeenType().type, response) as NetBeen<String>
    } catch (e: NetException) {
        // Other errors become ConvertException carrying the response.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
