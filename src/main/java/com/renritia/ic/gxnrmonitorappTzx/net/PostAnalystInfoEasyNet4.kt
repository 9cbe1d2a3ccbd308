/*
 * Sends a POST whose body is normally set by the setup function, then blocks for the reply and
 * decodes it as AnalystInfo. Setup runs before NetConfig's interceptor, and setKType runs after
 * both, so the expected type is set last. The converter receives the Type from
 * AnalystInfoTypeToken4.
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
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.AnalystInfo
import java.lang.reflect.Type
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import okhttp3.Response

suspend inline fun CoroutineScope.postAnalystInfoEasyNet4(
  path: String,
  tag: Any?,
  noinline setup: (BodyRequest .() -> Unit)?
): AnalystInfo {
  coroutineContext.ensureActive()
  val request: BodyRequest = BodyRequest()
  request.setPath(path)
  // Method is set before setup, so a setup function could still change it.
  request.method = Method.POST
  request.setGroup(coroutineContext[CoroutineExceptionHandler])
  request.tag(tag)
  setup?.invoke(request)
  val realRequest: BaseRequest = request
  NetConfig.requestInterceptor?.interceptor(realRequest)
  realRequest.okHttpRequest.setKType(typeOf<AnalystInfo>())
  val response: Response = request.okHttpClient.newCall(realRequest.buildRequest()).execute()
  val converter: NetConverter = realRequest.converter
  try {
    val type: Type = AnalystInfoTypeToken4().type
    val result: AnalystInfo = converter.onConvert<AnalystInfo>(type, response) as AnalystInfo
    return result
  } catch (throwable: Throwable) {
    // Rethrowing NetException keeps its original type; wrapping everything else in
    // ConvertException attaches the response for the caller.
    if (throwable is NetException) {
        throw throwable
    }
    throw ConvertException(response, cause = throwable)
  }
}
