/*
 * Sends a PUT request for a path and converts the reply into NetBeen<ProblemList>. The BodyRequest
 * is configured first, then shown to the global interceptor, given its result type and executed on
 * the calling thread. Its converter then parses the response.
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

public suspend fun CoroutineScope.ListProblemPutRequest(
  path: String,
  tag: Any? = null,
  block: (BodyRequest.() -> Unit)? = null,
): NetBeen<ProblemList> {
  // Cancellation is checked once here only; after this point the blocking call cannot be
  // interrupted by cancelling the scope.
  ensureActive()
  val request: BaseRequest = BodyRequest().apply {
    setPath(path)
    this.method = Method.PUT
    setGroup(coroutineContext[CoroutineExceptionHandler])
    tag(tag)
    // The caller's block can set the request body and override any defaults set above.
    block?.invoke(this)
  }
  NetConfig.requestInterceptor?.interceptor(request)
  request.okHttpRequest.setKType(typeOf<NetBeen<ProblemList>>())
  // Blocks the current thread; a network failure escapes from here before the try block, so it is
  // not wrapped in ConvertException.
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
