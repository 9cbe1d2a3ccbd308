package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

/**
 * Usable as a request block; sets only the cache mode.
 */
class GetCacheModeConfig(private val cacheMode: CacheMode):Function1<UrlRequest, Unit> {
    override fun invoke(request: UrlRequest) {
        request.setCacheMode(cacheMode)
    }
}
