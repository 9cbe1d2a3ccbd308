/*
 * Request block for URL requests that only sets the given cache mode.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class ListClockInCacheBlock(private val cacheMode: CacheMode) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.cacheMode = cacheMode
    }
}
