/*
 * A request-configuration function: when invoked on a UrlRequest, it sets that request's cache
 * mode to the one fixed at construction.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class GetUrlConfig(private val cacheMode: CacheMode) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.apply {
            setCacheMode(this@GetUrlConfig.cacheMode)
        }
    }
}
