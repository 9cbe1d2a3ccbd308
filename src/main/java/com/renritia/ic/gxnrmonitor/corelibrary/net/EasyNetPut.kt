/*
 * Sends one PUT request from a coroutine and returns the response body converted to Any. The
 * request gets its path, method, group and tag, then the caller's block, then the global
 * interceptor, before OkHttp builds and executes it.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

import kotlin.reflect.typeOf

class EasyNetPut(
    private val path: String,
    private val tag: Any?,
    private val block: (BodyRequest.() -> Unit)?
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        scope.ensureActive()

        // 构建请求
        val request = BodyRequest().apply {
            setPath(this@EasyNetPut.path)
            method = Method.PUT
            setGroup(scope.coroutineContext[CoroutineExceptionHandler])
            tag(this@EasyNetPut.tag)
            block?.invoke(this)
        }
        // Runs after the caller's block, so the interceptor sees the request as the block left it.
        NetConfig.requestInterceptor?.interceptor(request)

        request.okHttpRequest.setKType(typeOf<Any>())
        val okHttpRequest = request.buildRequest()
        // execute blocks the thread until the response arrives, even though invoke suspends.
        val response = request.okHttpClient.newCall(okHttpRequest).execute()
        val converter = request.converter

        return try {
            // An anonymous TypeToken subclass captures Any as the target type.
            converter.onConvert(object : TypeToken<Any>() {}.type, response)
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }
}
