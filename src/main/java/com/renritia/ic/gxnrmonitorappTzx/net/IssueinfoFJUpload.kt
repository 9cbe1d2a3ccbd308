/*
 * Posts to the path and converts the response into NetBeen<List<OSSBean>>. Defaults are applied
 * first, then the caller's block, which is the only step here that can set a body, then the global
 * interceptor, so each later step sees and can change the earlier values.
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
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.OSSBean
import java.lang.reflect.Type
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.issueinfoFJUpload(path: String, tag: Any?, block: (BodyRequest.() -> Unit)? = null): NetBeen<List<OSSBean>> {
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.path = path
    request.method = Method.POST
    // Null when the coroutine context has no exception handler.
    request.group = coroutineContext[CoroutineExceptionHandler]
    request.tag(tag)
    block?.invoke(request)
    val r: BaseRequest = request
    NetConfig.requestInterceptor?.interceptor(r)
    // Attaches the full generic type, not the erased class, to the request before it is built.
    r.okHttpRequest.setKType(typeOf<NetBeen<List<OSSBean>>>())
    val request2 = r.buildRequest()
    val response = r.okHttpClient.newCall(request2).execute()
    val converter: NetConverter = r.converter
    try {
        val type: Type = IssueinfoFJUploadType().type
        // The TypeToken gives the parameterized type, so the converter can build the list elements
        // as OSSBean.
        val result = converter.onConvert<Any>(type, response)
        return result as NetBeen<List<OSSBean>>
    } catch (e: NetException) {
        throw e
    } catch (throwable: Throwable) {
        throw ConvertException(response, cause = throwable)
    }
}
