/*
 * Performs a blocking GET and turns the body into AnalystInfo through the request's converter. The
 * order is setup, then the optional global interceptor, then the KType tag, then the call. If
 * conversion fails with anything but a NetException, the error is rethrown as a ConvertException
 * holding the response.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.AnalystInfo
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend inline fun CoroutineScope.getAnalystInfoEasyNet10(
  path: String, tag: Any?, noinline setup: (UrlRequest.() -> Unit)?
): AnalystInfo {
  coroutineContext.ensureActive()
  val request = UrlRequest()
  request.setPath(path)
  request.method = Method.GET
  // The group is the scope's CoroutineExceptionHandler, or null when the context has none.
  request.setGroup(coroutineContext[CoroutineExceptionHandler])
  request.tag(tag)
  setup?.invoke(request)

  val realRequest = request
  NetConfig.requestInterceptor?.interceptor(realRequest)
  realRequest.okHttpRequest.setKType(typeOf<AnalystInfo>())
  val response = request.okHttpClient.newCall(realRequest.buildRequest()).execute()
  val converter = realRequest.converter
  try {
    // The reflective type handed to the converter comes from AnalystInfoTypeToken10, alongside the
    // KType set above.
    return converter.onConvert<AnalystInfo>(AnalystInfoTypeToken10().type, response) as AnalystInfo
  } catch (throwable: Throwable) {
    if (throwable is NetException) {
        throw throwable
    }
    throw ConvertException(response, cause = throwable)
  }
}
