/*
 * Request block that only sets the cache mode; no body or parameters are added.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class CacheModeGetBlock(
    private val cacheMode: CacheMode
) : (UrlRequest) -> Unit{
    override fun invoke(request: UrlRequest) {
        request.cacheMode = cacheMode
    }
}
