/*
 * Performs a GET for NetBeen<ProblemList> in two forms: a CoroutineScope extension function and a
 * class that is itself a suspend function of a scope, so it can be passed wherever such a function
 * value is expected. Both build a UrlRequest, let the global interceptor see it, tag the OkHttp
 * request with the result type and execute it on the calling thread. They then convert the
 * response, rethrowing NetException unchanged.
 */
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
import okhttp3.Call

public suspend fun CoroutineScope.ListProblemGetRequest(
  path: String,
  tag: Any? = null,
  block: (UrlRequest.() -> Unit)? = null,
): NetBeen<ProblemList> {
  ensureActive()
  val request: BaseRequest = UrlRequest().apply {
    setPath(path)
    this.method = Method.GET
    setGroup(coroutineContext[CoroutineExceptionHandler])
    tag(tag)
    // Runs after the defaults, so a block such as ListProblemGetCacheSetter can add a cache mode
    // or override earlier settings.
    block?.invoke(this)
  }
  NetConfig.requestInterceptor?.interceptor(request)
  request.okHttpRequest.setKType(typeOf<NetBeen<ProblemList>>())
  // execute() blocks the current thread until the response arrives; the suspend signature does not
  // make this call suspend.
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

/**
 * Holds path, tag and block until invoked, so one instance can be run again later, building a new
 * request on each call.
 */
class ListProblemGetRequest(
    private val path: String,
    private val tag:Any?=null,
    private val block:(UrlRequest.()->Unit)?=null
) : suspend (CoroutineScope)->NetBeen<ProblemList> {
    override suspend fun invoke(p1: CoroutineScope): NetBeen<ProblemList> {
        // The scope arrives as a parameter here, so cancellation is checked on its context instead
        // of on a receiver.
        p1.coroutineContext.ensureActive()
        val request = UrlRequest().apply {
            this.path = this@ListProblemGetRequest.path//路径
            method = Method.GET//get请求
            group = p1.coroutineContext[CoroutineExceptionHandler]//以异常处理器作为请求分组
            tag(this@ListProblemGetRequest.tag)//请求标签
            block?.invoke(this)//缓存等其他设置
        }

        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<NetBeen<ProblemList>>())//设置类型
        val netRequest = request.buildRequest()//构建请求
        val call: Call = request.okHttpClient.newCall(netRequest)//获取网络连接
        val response = call.execute()//发送请求
        val converter = request.converter
        return try {
            // The target type comes from ListProblemGetType rather than from an inline TypeToken
            // as in the extension function.
            val netBean=ListProblemGetType().type
            converter.onConvert<NetBeen<ProblemList>>(netBean,response) as NetBeen<ProblemList>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }
}
