/*
 * Sends a POST for the clock-in list on the calling thread and parses the reply as
 * NetBeen<ClockInList>. It follows the same steps as the GET call. It uses a body request, and the
 * parse type comes from a ListClockInPostType instance.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ClockInList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

/** 打卡列表接口 */
fun CoroutineScope.listClockInPost(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): NetBeen<ClockInList> {
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    // Passing a ListClockInPostConfig here sets the cache mode and the JSON body before
    // interception.
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // Tags the OkHttp request with the expected result type before the call is built.
    request.okHttpRequest.setKType(typeOf<NetBeen<ClockInList>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    // 由转换器解析响应，非网络异常统一包装为转换异常
    return try {
        // A new TypeToken subclass instance supplies the full generic NetBeen<ClockInList> type to
        // the converter.
        converter.onConvert<NetBeen<ClockInList>>(ListClockInPostType().type, response) as NetBeen<ClockInList>
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
