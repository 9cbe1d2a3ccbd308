/*
 * Builds and runs a POST request from inside a coroutine, then converts the response into
 * NetBeen<ProblemList>. The caller's block runs after the defaults are set, so it can override the
 * path, method, group or tag. The global interceptor, if one is set, then sees the finished
 * request before the OkHttp call runs.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import okhttp3.Call

class ListProblemPostRequest(
    private val path: String,
    private val tag: Any? = null,
    private val block: (BodyRequest.() -> Unit)? = null
) : suspend (CoroutineScope) -> NetBeen<ProblemList> {
    override suspend fun invoke(p1: CoroutineScope): NetBeen<ProblemList> {
        // Throws at once if the scope is already cancelled, before any network work starts.
        p1.coroutineContext.ensureActive()
        val request = BodyRequest().apply {
            path = this@ListProblemPostRequest.path
            method = Method.POST
            group = p1.coroutineContext[CoroutineExceptionHandler]
            tag(this@ListProblemPostRequest.tag)
            block?.invoke(this)
        }
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<NetBeen<ProblemList>>())
        val netRequest = request.buildRequest()
        val call: Call = request.okHttpClient.newCall(netRequest)
        // This call blocks the current thread until the response arrives, and cancellation is not
        // checked while it waits.
        val response = call.execute()
        val converter = request.converter
        return try {
            val netBean=ListProblemPostType().type
            converter.onConvert<NetBeen<ProblemList>>(netBean,response) as NetBeen<ProblemList>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }
}
