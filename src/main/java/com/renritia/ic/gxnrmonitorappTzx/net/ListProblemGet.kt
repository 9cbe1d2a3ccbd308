/*
 * Sends a GET and parses the body into NetBeen<ProblemList>. Defaults are set first, then the
 * caller's block, then the global interceptor, so each later step can override earlier settings.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

suspend fun CoroutineScope.listProblemGet(
	path: String,
	tag: Any?,
	block: (UrlRequest.() -> Unit)?
): NetBeen<ProblemList> {
	// 抛出协程取消时的异常
	coroutineContext.ensureActive()
	return UrlRequest().apply {
		this.method = Method.GET
		setPath(path)
		setGroup(coroutineContext[CoroutineExceptionHandler])
		tag(tag)
		block?.invoke(this)
	}.run {
		NetConfig.requestInterceptor?.interceptor(this)
		okHttpRequest.setKType(typeOf<NetBeen<ProblemList>>())
		val request = buildRequest()
		// execute() blocks the current thread until the response arrives; this function does not
		// suspend around it.
		val response = okHttpClient.newCall(request).execute()
		try {
			// A null converter result fails the non-null cast here, so it surfaces as
			// ConvertException.
			converter.onConvert<NetBeen<ProblemList>>(ListProblemGetTypeToken().type, response) as NetBeen<ProblemList>
		} catch (e: NetException) {
			throw e
		} catch (e: Throwable) {
			throw ConvertException(response, cause = e)
		}
	}
}
