/*
 * Sends a blocking PUT and converts the reply into a NetBeen of PatrolscopeBean items, following
 * the same build, execute and convert steps as the POST variant. The target type comes from
 * PutPatrolscopeListToken.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.putPatrolscopeRequest(
    url: String, tag: Any? = null, config: (BodyRequest.() -> Unit)? = null
): NetBeen<List<PatrolscopeBean>> {
    ensureActive()
    // No body is set here, so any payload comes from config or the global interceptor.
    val request = BodyRequest().apply {
        setPath(url)
        this.method = Method.PUT
        setGroup(coroutineContext[CoroutineExceptionHandler])
        this.tag(tag)
        config?.invoke(this)
        NetConfig.requestInterceptor?.interceptor(this)
        okHttpRequest.setKType(typeOf<NetBeen<List<PatrolscopeBean>>>())
    }
    // execute() blocks the current thread until the response arrives, and cancelling the scope
    // does not interrupt it.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    // Conversion failures other than NetException are wrapped into a ConvertException
    return try {
        request.converter.onConvert<Any>(
            PutPatrolscopeListToken().type, response
        ) as NetBeen<List<PatrolscopeBean>>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // The wrapped exception carries the raw response, so handlers can still inspect it.
        throw ConvertException(response, cause = e)
    }
}
