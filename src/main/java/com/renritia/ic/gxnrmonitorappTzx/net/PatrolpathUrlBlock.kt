/*
 * Sets only the cache mode on a URL request, with no body or parameters.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class PatrolpathUrlBlock(private val cacheMode: CacheMode): (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.setCacheMode(cacheMode)
    }
}
