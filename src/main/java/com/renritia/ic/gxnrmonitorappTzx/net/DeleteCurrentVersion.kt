/*
 * Sends a DELETE body request inside a coroutine, waits for the response and converts it to
 * NetBeen<AppUpdateBean>, with block able to adjust the request.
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
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.data.AppUpdateBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

suspend fun CoroutineScope.deleteCurrentVersion(path: String, tag: Any?, block: (BodyRequest.() -> Unit)?): NetBeen<AppUpdateBean> {
    // If the coroutine is already cancelled, this throws CancellationException before any request
    // is built.
    return coroutineContext.ensureActive().let {
        BodyRequest().run {
            setPath(path)
            method = Method.DELETE
            setGroup(coroutineContext[CoroutineExceptionHandler])
            tag(tag)
            // Runs after path, method, group and tag are set, so block can override any of them.
            block?.invoke(this)
            val request = this
            // The global interceptor, if set, runs after block and can change its settings.
            NetConfig.requestInterceptor?.interceptor(request)
            request.okHttpRequest.setKType(typeOf<NetBeen<AppUpdateBean>>())
            // Blocks the calling thread until the response arrives.
            val response = request.okHttpClient.newCall(request.buildRequest()).execute()
            val converter = request.converter
            try {
                val type = object : TypeToken<NetBeen<AppUpdateBean>>() {}.type
                converter.onConvert<NetBeen<AppUpdateBean>>(type, response) as NetBeen<AppUpdateBean>
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(response, cause = e)
            }
        }
    }
}
