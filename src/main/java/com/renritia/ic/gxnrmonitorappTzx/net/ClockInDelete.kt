/*
 * Sends a DELETE request through the Net library and converts the response into a NetBeen of
 * ClockInList. send fills in a BodyRequest, lets the caller's block adjust it, runs the call, then
 * hands the response to the request's converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ClockInList
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf
import okhttp3.Request
import okhttp3.Response

class ClockInDelete(private val path: String, private val tag: Any?, private val block: ((BodyRequest) -> Unit)?) {
    suspend fun send(scope: CoroutineScope): NetBeen<ClockInList> {
        // Stops before anything is built or sent if the scope is already cancelled.
        scope.coroutineContext.ensureActive()
        val request = BodyRequest().apply {
            setPath(this@ClockInDelete.path)
            method = Method.DELETE
            setGroup(scope.coroutineContext.get(CoroutineExceptionHandler.Key))
            tag(this@ClockInDelete.tag)
            // Runs after the defaults above, so the block can override path, method or tag.
            block?.invoke(this)
        }
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<NetBeen<ClockInList>>())
        val okHttpRequest: Request = request.buildRequest()
        val response: Response = request.okHttpClient.newCall(okHttpRequest).execute()
        val converter: NetConverter = request.converter
        try {
            val type: Type = object : TypeToken<NetBeen<ClockInList>>() {}.type
            // A null result or one that is not a NetBeen fails the cast here, and the catch-all
            // branch below wraps that failure.
            return converter.onConvert<Any>(type, response) as NetBeen<ClockInList>
        } catch (e: NetException) {
            // Rethrown as is so the catch-all branch below does not wrap it a second time.
            throw e
        } catch (e: Throwable) {
            // Any other conversion failure is wrapped together with the response
            throw ConvertException(response, cause = e)
        }
    }
}
