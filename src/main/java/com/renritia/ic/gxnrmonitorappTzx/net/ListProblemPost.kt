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

/**
 * Builds and runs a POST; execute() blocks until the response arrives, so this must not run on the
 * main thread.
 */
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
		// Runs last so caller settings, such as the JSON body, override defaults set above.
		block?.invoke(this)
	}.run {
		NetConfig.requestInterceptor?.interceptor(this)
		// Must match the cast and the type token below.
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
