/*
 * Builds one DELETE request to the given path and runs it on the calling thread, returning the
 * response converted to TransData<CommonInfo>. The optional block, such as a ReadThenDeleteConfig,
 * runs before the global request interceptor, so the interceptor sees the caller's settings.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

import kotlin.reflect.typeOf

internal class ReadThenDeleteCall(
    private val path: String,
    private val tag: Any?,
    private val block: ((BodyRequest) -> Unit)?
) {

    suspend fun execute(scope: CoroutineScope): TransData<CommonInfo> {
        // Throws if the scope is already cancelled, so no request is sent for a finished caller.
        scope.ensureActive()
        val request = BodyRequest()
        request.setPath(path)
        request.method = Method.DELETE

        request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])//请求分组
        request.tag(tag)//Url请求标记
        block?.invoke(request)//Url请求配置

        NetConfig.requestInterceptor?.interceptor(request)//请求前拦截器

        // Must run before buildRequest so the built request carries the expected result type.
        request.okHttpRequest.setKType(typeOf<TransData<CommonInfo>>())
        val call = request.okHttpClient.newCall(request.buildRequest())
        val response = call.execute()// 阻塞
        try {
            return request.converter.onConvert<TransData<CommonInfo>>(ReadThenDeleteType().type, response) as TransData<CommonInfo>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }
}
