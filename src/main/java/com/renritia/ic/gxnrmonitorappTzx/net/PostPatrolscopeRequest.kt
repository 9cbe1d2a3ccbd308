/*
 * Sends a blocking POST through a body-capable request and converts the reply into a NetBeen of
 * PatrolscopeBean items. Setup matches the GET variant except for the method and for the target
 * type, which comes from PostPatrolscopeListToken instead of an inline type token.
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

suspend fun CoroutineScope.postPatrolscopeRequest(
    url: String, tag: Any? = null, config: (BodyRequest.() -> Unit)? = null
): NetBeen<List<PatrolscopeBean>> {
    ensureActive()
    val request = BodyRequest().apply {
        setPath(url)
        this.method = Method.POST
        // Groups the request under the scope's CoroutineExceptionHandler, which is null when the
        // context has none.
        setGroup(coroutineContext[CoroutineExceptionHandler])
        this.tag(tag)
        config?.invoke(this)
        NetConfig.requestInterceptor?.interceptor(this)
        okHttpRequest.setKType(typeOf<NetBeen<List<PatrolscopeBean>>>())
    }
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    // Conversion failures other than NetException are wrapped into a ConvertException
    return try {
        // The token type and the KType set above both describe NetBeen of a PatrolscopeBean list.
        request.converter.onConvert<Any>(
            PostPatrolscopeListToken().type, response
        ) as NetBeen<List<PatrolscopeBean>>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
