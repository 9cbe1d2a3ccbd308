package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

/**
 * Reusable request block that applies one fixed cache mode to a UrlRequest.
 */
class GetCacheMode(private val cacheMode: CacheMode) : (UrlRequest) -> Unit {
    override fun invoke(param: UrlRequest) {
        param.setCacheMode(cacheMode)
    }
}
