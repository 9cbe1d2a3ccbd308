/*
 * Sends a PUT body request inside a coroutine, waits for the response and converts it to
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

suspend fun CoroutineScope.putCurrentVersion(path: String, tag: Any?, block: (BodyRequest.() -> Unit)?): NetBeen<AppUpdateBean> {
    // A cancelled coroutine throws CancellationException here, before any request exists.
    return coroutineContext.ensureActive().let {
        BodyRequest().run {
            setPath(path)
            method = Method.PUT
            setGroup(coroutineContext[CoroutineExceptionHandler])
            tag(tag)
            // Called after the defaults are set, so block can replace path, method, group or tag.
            block?.invoke(this)
            val request = this
            // The global interceptor runs last, after block, and can override its choices.
            NetConfig.requestInterceptor?.interceptor(request)
            request.okHttpRequest.setKType(typeOf<NetBeen<AppUpdateBean>>())
            // Synchronous call: the thread is blocked until the server replies.
            val response = request.okHttpClient.newCall(request.buildRequest()).execute()
            val converter = request.converter
            try {
                // The anonymous subclass keeps the generic argument AppUpdateBean, which a plain
                // class literal would lose.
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
