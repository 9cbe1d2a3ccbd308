/*
 * Fetches the region address list with a blocking GET built as a UrlRequest, and returns it as
 * NetBeen<List<AddressBean>>. The optional block takes a UrlRequest, so RegionGetConfig fits it.
 * The block runs before the global interceptor, which runs before the response type is recorded
 * and the call is made.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.setKType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.lib.multiplepicker.AddressBean
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class RegionAddressListRequest(
    val path: String,
    val tag: Any?,
    val block: ((com.drake.net.request.UrlRequest) -> Unit)?
) {
    suspend fun CoroutineScope.execute(): NetBeen<List<AddressBean>> {
        coroutineContext.ensureActive()
        return com.drake.net.request.UrlRequest()
            .apply {
                path = this@RegionAddressListRequest.path
                method = com.drake.net.request.Method.GET
                // Looks up a CoroutineExceptionHandler in the context; this is null when none is
                // installed.
                group = coroutineContext[kotlinx.coroutines.CoroutineExceptionHandler]
                tag(this@RegionAddressListRequest.tag)
                // Caller settings, such as the cache mode, land here and can override the path,
                // method or tag set above.
                block?.invoke(this)
            }
            .apply {
                NetConfig.requestInterceptor?.interceptor(this)
                // Records the expected Kotlin type on the OkHttp request, so later handling can
                // read it.
                okHttpRequest.setKType(typeOf<NetBeen<List<AddressBean>>>())
            }
            .run {
                val call = okHttpClient.newCall(buildRequest())
                val response = call.execute()
                // Reads the element type from RegionAddressListTypeToken, whose type matches the
                // cast below.
                val adapter = com.renritia.ic.gxnrmonitorappTzx.net.RegionAddressListTypeToken().type
                try {
                    // The cast is unchecked because of erasure; a mismatched list element type
                    // only fails later, when an element is used.
                    converter.onConvert<Any>(adapter, response) as NetBeen<List<AddressBean>>
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    throw ConvertException(response, cause = e)
                }
            }
    }
}
