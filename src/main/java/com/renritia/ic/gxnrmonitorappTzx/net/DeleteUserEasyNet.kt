/*
 * Sends a DELETE request on the calling thread and decodes the reply as NetBeen<String>. The
 * caller's setup runs before the global interceptor, so the interceptor sees and may change the
 * final path, headers and body. The expected type is attached only after both have run.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import java.lang.reflect.Type
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import okhttp3.Response

suspend inline fun CoroutineScope.deleteUserEasyNet(
  path: String,
  tag: Any?,
  noinline setup: (BodyRequest .() -> Unit)?
): NetBeen<String> {
  // Throws CancellationException early if the coroutine is already cancelled, before any request
  // is built.
  coroutineContext.ensureActive()
  val request: BodyRequest = BodyRequest()
  request.setPath(path)
  request.method = Method.DELETE
  request.setGroup(coroutineContext[CoroutineExceptionHandler])
  request.tag(tag)
  setup?.invoke(request)
  val realRequest: BaseRequest = request
  NetConfig.requestInterceptor?.interceptor(realRequest)
  realRequest.okHttpRequest.setKType(typeOf<NetBeen<String>>())
  // execute() blocks the current thread until the server answers.
  val response: Response = request.okHttpClient.newCall(realRequest.buildRequest()).execute()
  val converter: NetConverter = realRequest.converter
  try {
    val type: Type = DeleteUserTypeToken().type
    val result: NetBeen<String> = converter.onConvert<NetBeen<String>>(type, response) as NetBeen<String>
    return result
  } catch (throwable: Throwable) {
    // Network errors pass through unchanged; any other decoding failure is wrapped together with
    // the response.
    if (throwable is NetException) {
        throw throwable
    }
    throw ConvertException(response, cause = throwable)
  }
}
