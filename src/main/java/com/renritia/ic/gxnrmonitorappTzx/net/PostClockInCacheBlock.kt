/*
 * Sets only a fixed cache mode on a URL request, adding no parameters, headers or body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

internal class PostClockInCacheBlock(
    private val cacheMode: CacheMode,
) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.setCacheMode(cacheMode)
    }
}
