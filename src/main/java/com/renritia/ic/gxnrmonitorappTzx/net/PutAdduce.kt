/*
 * Sends a PUT request and decodes the reply as NetBeen<AdduceBean>. A BodyRequest gets the path,
 * method, the scope's exception handler and the tag. The optional block then runs, then the global
 * interceptor. The converter decodes the reply using the Type from AdduceTypeToken.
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
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

suspend fun CoroutineScope.putAdduce(path: String, tag: Any? = null, block: ((BodyRequest) -> Unit)?): NetBeen<AdduceBean> {
    // Throws if the job is already cancelled, before any request is built.
    coroutineContext.ensureActive()
    val group = coroutineContext[CoroutineExceptionHandler]
    val config = BodyRequest().apply {
        setPath(path)
        method = Method.PUT
        setGroup(group)
        tag(tag)
        // Runs after the defaults; PutAdduceBodyConfig fits here to add a cache mode and JSON
        // body.
        block?.invoke(this)
    }.also { NetConfig.requestInterceptor?.interceptor(it) }
    config.okHttpRequest.setKType(typeOf<NetBeen<AdduceBean>>())
    // execute() blocks the thread until the server replies.
    val response = config.okHttpClient.newCall(config.buildRequest()).execute()
    val converter: NetConverter = config.converter
    return try {
        converter.onConvert<NetBeen<AdduceBean>>(AdduceTypeToken().type, response) as NetBeen<AdduceBean>
    } catch (e: NetException) {
        // NetException passes through unchanged; other throwables are wrapped with the response.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
