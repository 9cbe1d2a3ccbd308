package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

/**
* Sets the given [CacheMode] on a GET request.
*/
class ListCurrentIssueGetCacheMode(private val cacheMode: CacheMode): (UrlRequest) -> Unit {
    /**
     * Can be passed as a UrlRequest.() -> Unit block.
     */
    override fun invoke(request: UrlRequest) {
        request.setCacheMode(cacheMode)
    }
}
