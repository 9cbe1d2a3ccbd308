/*
 * Sends a PUT request and converts the reply into NetBeen<ProblemList>. The request gets its path,
 * method, group and tag first. The caller's block adds parameters next, and the global interceptor
 * runs after it, so it sees those parameters. The OkHttp call executes synchronously, and the
 * reply is decoded with the type held by ProblemListPutTypeToken.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

suspend fun CoroutineScope.problemListPut(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): NetBeen<ProblemList> {
    // 如果父协程异常，则本协程不继续执行
    coroutineContext.ensureActive()
    // 创建Put请求
    val put = BodyRequest().apply {
        setPath(path)
        this.method = Method.PUT
        // The group is the context's exception handler, or null when none is installed.
        setGroup(coroutineContext[CoroutineExceptionHandler])
        this.tag(tag)
    }
    // 如果block构建了参数config，则使用参数config进行请求
    block?.invoke(put)
    // 拦截器
    NetConfig.requestInterceptor?.interceptor(put)

    put.okHttpRequest.setKType(typeOf<NetBeen<ProblemList>>()) // 设置响应数据的泛型
    val request = put.buildRequest()

    // This call blocks the calling thread until the response is returned.
    val response = put.okHttpClient.newCall(request).execute()
    // 转换请求结果数据到Java Bean
    try {
        val type = ProblemListPutTypeToken().type
        return put.converter.onConvert<NetBeen<ProblemList>>(type, response) as NetBeen<ProblemList>
    } catch (e: NetException) {
        // Library network errors are passed through with their original type.
        throw e
    } catch (e: Throwable) {
        // Any other conversion failure is wrapped in ConvertException along with the response.
        throw ConvertException(response, cause = e)
    }
}
