/*
 * Sends a GET URL request inside a coroutine, waits for the response and converts it to
 * NetBeen<PatrolpathRet>, with block able to adjust the request.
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
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolpathRet
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

suspend fun CoroutineScope.requestPatrolpathRet(path: String, tag: Any?, block: (UrlRequest.() -> Unit)?): NetBeen<PatrolpathRet> {
    // Throws CancellationException at once if the coroutine is already cancelled.
    return coroutineContext.ensureActive().let {
        UrlRequest().run {
            setPath(path)
            method = Method.GET
            setGroup(coroutineContext[CoroutineExceptionHandler])
            tag(tag)
            // Runs after the defaults, so block can change path, method, group or tag.
            block?.invoke(this)
            val request = this
            // Any global interceptor runs after block and may override what it set.
            NetConfig.requestInterceptor?.interceptor(request)
            request.okHttpRequest.setKType(typeOf<NetBeen<PatrolpathRet>>())
            // Blocks the current thread until the response is received.
            val response = request.okHttpClient.newCall(request.buildRequest()).execute()
            val converter = request.converter
            try {
                val type = object : TypeToken<NetBeen<PatrolpathRet>>() {}.type
                converter.onConvert<NetBeen<PatrolpathRet>>(type, response) as NetBeen<PatrolpathRet>
            } catch (e: NetException) {
                // NetException is rethrown as is, and any other failure is wrapped in
                // ConvertException along with the response.
                throw e
            } catch (e: Throwable) {
                throw ConvertException(response, cause = e)
            }
        }
    }
}
