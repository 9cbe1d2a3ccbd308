package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BaseRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

public suspend fun CoroutineScope.ListProblemGetRequest(
  path: String,
  tag: Any? = null,
  block: (UrlRequest.() -> Unit)? = null,
): NetBeen<ProblemList> {
  // Throws CancellationException early if the scope was cancelled before the call.
  ensureActive()
  val request: BaseRequest = UrlRequest().apply {
    setPath(path)
    this.method = Method.GET
    setGroup(coroutineContext[CoroutineExceptionHandler])
    tag(tag)
    // Last in the apply block, so it may replace path, method, group or tag.
    block?.invoke(this)
  }
  NetConfig.requestInterceptor?.interceptor(request)
  // Keeps NetBeen<ProblemList> with its type argument on the request before it is built.
  request.okHttpRequest.setKType(typeOf<NetBeen<ProblemList>>())
  // Synchronous call; conversion starts only after the response is received.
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
