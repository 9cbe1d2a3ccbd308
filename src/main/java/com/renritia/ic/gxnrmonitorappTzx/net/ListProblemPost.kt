/*
 * Sends a POST and parses the reply into NetBeen<ProblemList>. It is offered both as a
 * CoroutineScope extension function and as a class that holds the path, tag and configuration
 * block until invoked. Both follow one order: cancellation check, defaults, caller block, global
 * interceptor, expected-type tag, then a blocking execute and conversion. Only NetException passes
 * through unchanged; every other failure is wrapped together with the response.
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
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf
import java.lang.reflect.Type
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KTypeProjection

suspend fun CoroutineScope.listProblemPost(
	path: String,
	tag: Any?,
	block: (BodyRequest.() -> Unit)?
): NetBeen<ProblemList> {
	// 抛出协程取消时的异常
	coroutineContext.ensureActive()
	return BodyRequest().apply {
		this.method = Method.POST
		setPath(path)
		setGroup(coroutineContext[CoroutineExceptionHandler])
		tag(tag)
		// The block runs after the defaults, so it can change the method, path or tag and add the
		// body.
		block?.invoke(this)
	}.run {
		// Runs after the block, so the interceptor sees the caller's final settings.
		NetConfig.requestInterceptor?.interceptor(this)
		okHttpRequest.setKType(typeOf<NetBeen<ProblemList>>())
		val request = buildRequest()
		val response = okHttpClient.newCall(request).execute()
		try {
			converter.onConvert<NetBeen<ProblemList>>(ListProblemPostTypeToken().type, response) as NetBeen<ProblemList>
		} catch (e: NetException) {
			throw e
		} catch (e: Throwable) {
			throw ConvertException(response, cause = e)
		}
	}
}

class ListProblemPost(private val path: String, private val tag: Any?, private val block: ((BodyRequest) -> Unit)?) {
    suspend operator fun CoroutineScope.invoke(): NetBeen<ProblemList> {
        coroutineContext.ensureActive()
        val request = BodyRequest()
        request.setPath(path)
        request.method = Method.POST
        request.setGroup(coroutineContext[CoroutineExceptionHandler])
        request.tag(tag)
        block?.invoke(request)
        NetConfig.requestInterceptor?.interceptor(request)
        // Builds the same KType, NetBeen<ProblemList>, that typeOf produces in the function above,
        // and stores it on the request before buildRequest.
        request.okHttpRequest.setKType(
            Reflection.typeOf(NetBeen::class.java, KTypeProjection.invariant(Reflection.typeOf(ProblemList::class.java)))
        )
        val newRequest = request.buildRequest()
        // This is a synchronous call: the coroutine's thread stays blocked until OkHttp returns
        // the response.
        val response = request.okHttpClient.newCall(newRequest).execute()
        val converter = request.converter
        // Failures other than NetException are reported as ConvertException
        try {
            val type: Type = ListProblemPostType().type
            return converter.onConvert<NetBeen<ProblemList>>(type, response) as NetBeen<ProblemList>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }
}
