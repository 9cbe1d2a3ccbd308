package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

/**
 * Block for a fetch call that sets only the request's cache mode.
 */
class GetCacheModeConfig(private val cacheMode: CacheMode) : (UrlRequest) -> Unit {
    override fun invoke(p1: UrlRequest) {
        p1.cacheMode = cacheMode
    }
}
