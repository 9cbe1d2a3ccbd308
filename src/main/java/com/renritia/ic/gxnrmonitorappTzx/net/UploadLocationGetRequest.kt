/*
 * Sends a GET request from a coroutine and converts the reply into NetBeen<PatrolpathRet>. It
 * follows the same order as the body requests: defaults first, then the caller's block and the
 * global interceptor, then a synchronous OkHttp call. A UrlRequest is used because GET carries no
 * body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolpathRet
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

class UploadLocationGetRequest internal constructor(private val path: String, private val tag: Any? = null, private val block: (UrlRequest.() -> Unit)? = null) {

  suspend fun CoroutineScope.execute(): NetBeen<PatrolpathRet> {
    // Throws right away if the coroutine has been cancelled.
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.path = path
    request.method = Method.GET
    // Null when the context holds no exception handler.
    request.group = coroutineContext[CoroutineExceptionHandler]
    request.tag(tag)
    block?.invoke(request)
    val baseRequest: BaseRequest = request
    NetConfig.requestInterceptor?.interceptor(baseRequest)
    // Marks the expected result type on the request before it is built.
    baseRequest.okHttpRequest.setKType(typeOf<NetBeen<PatrolpathRet>>())
    val response = baseRequest.okHttpClient.newCall(baseRequest.buildRequest()).execute()
    val converter = baseRequest.converter
    try {
      // The result type comes from a named TypeToken subclass, so the generic arguments survive.
      val type = UploadLocationGetResultType().type
      return converter.onConvert<NetBeen<PatrolpathRet>>(type, response) as NetBeen<PatrolpathRet>
    } catch (e: NetException) {
      throw e
    } catch (e: Throwable) {
      throw ConvertException(response, cause = e)
    }
  }
}
