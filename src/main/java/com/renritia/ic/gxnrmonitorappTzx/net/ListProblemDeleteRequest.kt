/*
 * Sends a DELETE request for a path and turns the reply into NetBeen<ProblemList>. A BodyRequest
 * is configured, passed to the global interceptor, tagged with its result type and then executed
 * on the calling thread. The request's own converter then parses the response.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

public suspend fun CoroutineScope.ListProblemDeleteRequest(
  path: String,
  tag: Any? = null,
  block: (BodyRequest.() -> Unit)? = null,
): NetBeen<ProblemList> {
  // Throws CancellationException when the scope is already cancelled, so no request is built or
  // sent for a dead coroutine.
  ensureActive()
  val request: BaseRequest = BodyRequest().apply {
    setPath(path)
    this.method = Method.DELETE
    // The lookup yields null when the scope's context holds no CoroutineExceptionHandler.
    setGroup(coroutineContext[CoroutineExceptionHandler])
    tag(tag)
    // The caller's block runs last, so anything it sets replaces the path, method, group or tag
    // set above.
    block?.invoke(this)
  }
  // The interceptor receives the configured request before the OkHttp request is typed and built.
  NetConfig.requestInterceptor?.interceptor(request)
  request.okHttpRequest.setKType(typeOf<NetBeen<ProblemList>>())
  val response = request.okHttpClient.newCall(request.buildRequest()).execute()
  val converter = request.converter
  // Conversion failures other than NetException are wrapped together with the response
  return try {
    converter.onConvert<NetBeen<ProblemList>>(
      object : TypeToken<NetBeen<ProblemList>>() {}.type,
      response,
    ) as NetBeen<ProblemList>
  } catch (e: NetException) {
    throw e
  } catch (e: Throwable) {
    throw ConvertException(response, cause = e)
  }
}
