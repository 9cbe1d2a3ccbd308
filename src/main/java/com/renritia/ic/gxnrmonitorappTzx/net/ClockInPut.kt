/*
 * Sends a PUT request through the Net library and converts the response into a NetBeen of
 * ClockInList. send builds a BodyRequest, lets the caller's block adjust it, runs the call, then
 * passes the response to the request's converter.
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
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ClockInList
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf
import okhttp3.Request
import okhttp3.Response

class ClockInPut(private val path: String, private val tag: Any?, private val block: ((BodyRequest) -> Unit)?) {
    suspend fun send(scope: CoroutineScope): NetBeen<ClockInList> {
        scope.coroutineContext.ensureActive()
        val request = BodyRequest().apply {
            setPath(this@ClockInPut.path)
            method = Method.PUT
            // The scope's CoroutineExceptionHandler becomes the request's group, and it is null
            // when the context holds none.
            setGroup(scope.coroutineContext.get(CoroutineExceptionHandler.Key))
            tag(this@ClockInPut.tag)
            block?.invoke(this)
        }
        // Runs after the block, so a global interceptor sees the final settings.
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<NetBeen<ClockInList>>())
        // The type tag is set before building, so the built request carries it.
        val okHttpRequest: Request = request.buildRequest()
        val response: Response = request.okHttpClient.newCall(okHttpRequest).execute()
        val converter: NetConverter = request.converter
        try {
            // The named token keeps the full generic type that erasure would drop from a plain
            // class reference.
            val type: Type = ClockInTypeToken().type
            return converter.onConvert<Any>(type, response) as NetBeen<ClockInList>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Any other conversion failure is wrapped together with the response
            throw ConvertException(response, cause = e)
        }
    }
}
