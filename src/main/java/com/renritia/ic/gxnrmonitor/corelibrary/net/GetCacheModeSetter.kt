/*
 * A UrlBlock that sets one fixed cache mode on whatever UrlRequest it receives.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class GetCacheModeSetter(private val cacheMode: CacheMode) : UrlBlock{
    override fun invoke(request: UrlRequest) {
        request.setCacheMode(cacheMode)
    }
}
