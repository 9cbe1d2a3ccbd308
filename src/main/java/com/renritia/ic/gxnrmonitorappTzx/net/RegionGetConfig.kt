/*
 * Request block for UrlRequest that only sets the cache mode.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class RegionGetConfig(val cacheMode: CacheMode) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.cacheMode  = cacheMode
    }
}
