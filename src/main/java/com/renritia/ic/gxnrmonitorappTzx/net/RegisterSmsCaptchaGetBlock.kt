/*
 * Configures a UrlRequest by only setting its cache mode; it adds no body or parameters.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

// 回调函数
internal class RegisterSmsCaptchaGetBlock(private val cacheMode: CacheMode) :
    ((UrlRequest) -> Unit) {
    override fun invoke(request: UrlRequest) {
        request.cacheMode = cacheMode
    }
}
