/*
 * Sets only the cache mode on a URL request, for use as a request configuration block.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class ReportGetCache(private val cacheMode: CacheMode) : (UrlRequest) -> Unit{

    override fun invoke(request: UrlRequest) {
        request.cacheMode = cacheMode
    }

}
