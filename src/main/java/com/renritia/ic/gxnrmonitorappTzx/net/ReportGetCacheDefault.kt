/*
 * Sets only a URL request's cache mode, with the same code as ReportGetCache.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class ReportGetCacheDefault(private val cacheMode: CacheMode) : (UrlRequest) -> Unit{

    override fun invoke(request: UrlRequest) {
        request.cacheMode = cacheMode
    }

}
