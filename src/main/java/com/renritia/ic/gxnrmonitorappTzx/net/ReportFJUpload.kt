/*
 * Posts to the given path and converts the response into NetBeen<List<OSSBean>>, building the
 * request in the same order as the DELETE helper: defaults, caller block, then global interceptor.
 * The block is where form fields and files go, for example one made by reportFJUploadBlock.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.OSSBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

internal suspend inline fun CoroutineScope.reportFJUpload(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): NetBeen<List<OSSBean>> {
    coroutineContext.ensureActive()
    return BodyRequest().run {
        this.method = Method.POST
        this.path = path
        this.group = coroutineContext[CoroutineExceptionHandler]
        this.tag(tag)
        block?.invoke(this)
        NetConfig.requestInterceptor?.interceptor(this)
        // Records the expected result type on the OkHttp request, while the converter gets the
        // matching Java type from ReportFJUploadTypeToken.
        okHttpRequest.setKType(typeOf<NetBeen<List<OSSBean>>>())
        val response = okHttpClient.newCall(buildRequest()).execute()
        try {
            converter.onConvert<NetBeen<List<OSSBean>>>(
                ReportFJUploadTypeToken().type,
                response
            ) as NetBeen<List<OSSBean>>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Any failure that is not a NetException, such as a failed cast, is wrapped with the
            // response attached.
            throw ConvertException(response, cause = e)
        }
    }
}
