/*
 * Runs a synchronous GET inside a coroutine and converts the response to NetBeen<WarningList>. The
 * caller's block runs before the global interceptor, so the interceptor sees the caller's changes.
 * Conversion errors that are already NetException pass through unchanged, and any other throwable
 * is wrapped in ConvertException with the response.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.WarningList
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive

class WarningsRequestBlock (
    private val path: String,
    private val tag: Any?,
    private val block: (UrlRequest.() -> Unit)?
) : suspend (CoroutineScope) -> NetBeen<WarningList> {

        override suspend fun invoke(scope: CoroutineScope): NetBeen<WarningList> {
        // If the scope is already cancelled, this throws before any request is built or sent.
        scope.ensureActive()
        val request = UrlRequest()
        request.setPath(path)
        request.method = Method.GET
        request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        request.tag(tag)
        block?.invoke(request)
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<NetBeen<WarningList>>())
        // execute blocks the current thread until the response arrives. An I/O failure here is
        // thrown before the try, so it is not wrapped in ConvertException.
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        return try {
            val type = WarningsNetBeenType().type
            request.converter.onConvert<NetBeen<WarningList>>(type, response) as NetBeen<WarningList>
        } catch (ne: NetException) {
            throw ne
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }

    }

}
