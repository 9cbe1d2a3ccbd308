/*
 * Sends a PUT to the given path and decodes the reply as a NetBeen of PatrolPathRecord. The
 * request is built first, then changed by the optional block and after that by the global
 * interceptor, so the interceptor sees what the block set. Only then is it executed, and the
 * converter decodes the response with the type from the matching token.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.inspection.data.PatrolPathRecord
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

suspend fun CoroutineScope.listPatrolPathRecordPut(
    path: String,
    tag: Any?,
    block: (BodyRequest.() -> Unit)?
): NetBeen<PatrolPathRecord> {
    // Throws a cancellation exception here if the coroutine was already cancelled.
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        this.method = Method.PUT
        setGroup(coroutineContext[CoroutineExceptionHandler])
        this.tag(tag)
    }
    block?.invoke(request)

    NetConfig.requestInterceptor?.interceptor(request)

    request.okHttpRequest.setKType(typeOf<NetBeen<PatrolPathRecord>>())

    val call = request.okHttpClient.newCall(request.buildRequest())
    // A synchronous call that blocks this thread until the response arrives.
    val response = call.execute()
    try {
        val type = ListPatrolPathRecordPutTypeToken().type
        val result = request.converter.onConvert<Any>(type, response)
        @Suppress("UNCHECKED_CAST")
        return result as NetBeen<PatrolPathRecord>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
