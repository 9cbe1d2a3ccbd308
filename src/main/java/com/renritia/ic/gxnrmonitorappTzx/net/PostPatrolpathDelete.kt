/*
 * Sends one DELETE request synchronously and converts its response into a NetBeen<PatrolpathRet>.
 * invoke checks that the scope is still active, then builds a BodyRequest from path, tag and the
 * optional block. Any global request interceptor may then adjust the request. Finally it executes
 * the request on the request's OkHttp client and parses the body with the request's converter.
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
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolpathRet
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

internal class PostPatrolpathDelete(
    val path: String,
    val tag: Any?,
    val block: ((BodyRequest) -> Unit)?
) {
    /** 开启请求 */
    operator fun invoke(scope: CoroutineScope): NetBeen<PatrolpathRet> {
        scope.coroutineContext.ensureActive()
        val request = BodyRequest().apply {
            setPath(this@PostPatrolpathDelete.path)
            this.method = Method.DELETE
            setGroup(scope.coroutineContext[CoroutineExceptionHandler])
            this.tag(this@PostPatrolpathDelete.tag)
            // Runs last, so the block can override anything set above and add the body.
            block?.invoke(this)
        }

        NetConfig.requestInterceptor
                ?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<NetBeen<PatrolpathRet>>())
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        val converter = request.converter
        try {
            val type = object : TypeToken<NetBeen<PatrolpathRet>>() {}.type
            // A null result fails this non-null cast and is rethrown below as ConvertException.
            return converter.onConvert<NetBeen<PatrolpathRet>>(type, response) as NetBeen<PatrolpathRet>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Any other failure while converting is wrapped with the response
            throw ConvertException(response, cause = e)
        }
    }
}
