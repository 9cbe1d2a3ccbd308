/*
 * Wraps a fixed CacheMode as a function that applies it to each UrlRequest passed in.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class ReportFlowStartCacheMode(
    private val cacheMode: CacheMode
) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.setCacheMode(cacheMode)
    }
}
