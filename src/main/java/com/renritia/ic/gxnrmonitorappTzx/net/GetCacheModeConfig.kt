/*
 * A function object that only sets a cache mode, usable as the configuration block for getNet.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class GetCacheModeConfig(private val cacheMode: CacheMode) :
    (UrlRequest) -> Unit {
    override fun invoke(urlRequest: UrlRequest) {
        urlRequest.setCacheMode(cacheMode)
    }
}
