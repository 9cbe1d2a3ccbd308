/*
 * Runs a blocking DELETE call inside a coroutine and converts the reply into NetBeen<LoginBeen>.
 * The request is set up in a fixed order: path, method, error group and tag, then the caller's
 * block, then the global interceptor. Each later step sees and can override the earlier ones
 * before execute() runs on the current thread.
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
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal suspend fun CoroutineScope.registerSmsCaptchaDelete(
    path: String, 
    tag: Any?, 
    block: (BodyRequest.() -> Unit)?):
        NetBeen<LoginBeen>
    = coroutineContext.ensureActive().run {
        BodyRequest().let {
            it.setPath(path)
            it.method = Method.DELETE
            it.setGroup(coroutineContext[CoroutineExceptionHandler])
            it.tag(tag)
            block?.invoke(it)
            NetConfig.requestInterceptor?.interceptor(it)
            it.okHttpRequest.setKType(typeOf<NetBeen<LoginBeen>>())
            var okHttpResponse = it.okHttpClient.newCall(it.buildRequest()).execute()
            try {
                // An anonymous TypeToken subclass keeps the generic type at runtime; a null result
                // fails the !! and is wrapped as ConvertException below.
                it.converter.onConvert<NetBeen<LoginBeen>>(object :
                                    TypeToken<NetBeen<LoginBeen>>(){}.type,
                                    okHttpResponse)!!
            } catch (e: NetException) {
                throw e
            } catch (t: Throwable) {
                throw ConvertException(okHttpResponse, cause = t)
            }
        }
    }
