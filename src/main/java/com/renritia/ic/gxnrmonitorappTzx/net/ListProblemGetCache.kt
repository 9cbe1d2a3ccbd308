/*
 * Configures a URL request by setting its cache mode to the one given at construction.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class ListProblemGetCache(
    private val cacheMode: CacheMode,//缓存
):(UrlRequest)-> Unit{
    override fun invoke(p1: UrlRequest) {
        p1.cacheMode=cacheMode
    }
}
