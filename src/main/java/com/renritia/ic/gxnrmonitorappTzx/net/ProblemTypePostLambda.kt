/*
 * Sends an HTTP POST inside a coroutine scope and returns the response parsed as
 * NetBeen<ProblemTypeBeen>. invoke builds a new instance via create, which stores the scope, and
 * runs invokeSuspend directly. That step aborts if the scope is cancelled, assembles a BodyRequest
 * from path, tag and the optional block, passes it through the global interceptor, blocks on
 * OkHttp's execute and converts the body using ProblemTypeTypeToken.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemTypeBeen
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal class ProblemTypePostLambda(private val path: String, private val tag: Any?,
		private val block: ((BodyRequest) -> Unit)?, completion: Continuation<Any?>?) : SuspendLambda(2, completion),
		Function2<CoroutineScope, Continuation<in NetBeen<ProblemTypeBeen>>, Any?> {
	override operator fun invoke(receiver: CoroutineScope, continuation: Continuation<in NetBeen<ProblemTypeBeen>>): Any? {
		// Each call works on its own copy, so concurrent calls never share a receiver.
		val completion = create(receiver, continuation) as ProblemTypePostLambda
		return completion.invokeSuspend(Result.success(Unit))
	}

	private var receiver: CoroutineScope? = null

	override fun invokeSuspend(result: Result<Any?>): Any {
		result.getOrThrow()
		val receiver: CoroutineScope = this.receiver!!
		// Throws CancellationException if the scope is already cancelled, before any request is
		// built.
		receiver.coroutineContext.ensureActive()

		val request: BaseRequest = BodyRequest().apply {
			setPath(this@ProblemTypePostLambda.path)
			this.method = Method.POST
			setGroup(receiver.coroutineContext[CoroutineExceptionHandler.Key])
			tag(this@ProblemTypePostLambda.tag)
			block?.invoke(this)
		}

		// Applied last, so interceptor changes win over those made in block.
		NetConfig.requestInterceptor?.interceptor(request)

		val requestKType = typeOf<NetBeen<ProblemTypeBeen>>()
		request.okHttpRequest.setKType(requestKType)

		// I/O errors from execute escape unwrapped because this line is outside the try.
		val response = request.okHttpClient.newCall(request.buildRequest()).execute()
		try {
			val success = request.converter.onConvert<Any>(ProblemTypeTypeToken().type, response)
			// Generic arguments are erased, so this cast checks only for NetBeen; a mismatch is
			// wrapped below.
			return success as NetBeen<ProblemTypeBeen>
		} catch (e: NetException) {
			throw e
		} catch (e: Throwable) {
			throw ConvertException(response, null, e)
		}
	}

	override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
		val i = ProblemTypePostLambda(this.path, this.tag, this.block, completion as Continuation<Any?>)
		i.receiver = value as CoroutineScope
		return i as Continuation<Unit>
	}
}
