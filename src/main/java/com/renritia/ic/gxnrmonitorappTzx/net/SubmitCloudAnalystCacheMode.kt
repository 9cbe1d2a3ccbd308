/*
 * Holds one CacheMode and sets it on any UrlRequest this function object is invoked with.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class SubmitCloudAnalystCacheMode(
    private val cacheMode: CacheMode
) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.setCacheMode(cacheMode)
    }
}
