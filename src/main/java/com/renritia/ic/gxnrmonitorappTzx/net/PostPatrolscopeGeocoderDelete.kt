/*
 * Sends a DELETE request to the given path and decodes the reply into a NetBeen holding a list of
 * PatrolscopeBean. The steps run in a fixed order: first the method, group and tag, then the
 * caller's block, then the global interceptor. The OkHttp call then runs synchronously, and the
 * converter decodes the body with the type held by the TypeToken below.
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
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.postPatrolscopeGeocoderDelete(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)?,
): NetBeen<List<PatrolscopeBean>> {
    val context = this.coroutineContext
    // Throws at once if the scope is already cancelled, so no request is sent.
    context.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        this.method = Method.DELETE
        setGroup(context[CoroutineExceptionHandler])
        this.tag(tag)
    }
    block?.invoke(request)
    // This runs after the block, so a global interceptor sees the caller's settings and can
    // override them.
    NetConfig.requestInterceptor?.interceptor(request)
    val kType = typeOf<NetBeen<List<PatrolscopeBean>>>()
    request.okHttpRequest.setKType(kType)
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    return try {
        request.converter.onConvert<NetBeen<List<PatrolscopeBean>>>(
            PostPatrolscopeGeocoderDeleteTypeToken().type, response
        ) as NetBeen<List<PatrolscopeBean>>
    } catch (e: NetException) {
        // Network errors pass through as they are and are not wrapped a second time.
        throw e
    } catch (e: Throwable) {
        // Any other conversion failure is wrapped with the response
        throw ConvertException(response, cause = e)
    }
}

/**
 * The subclass keeps the full generic list type at runtime for the converter.
 */
class PostPatrolscopeGeocoderDeleteTypeToken: TypeToken<NetBeen<List<PatrolscopeBean>>>()
