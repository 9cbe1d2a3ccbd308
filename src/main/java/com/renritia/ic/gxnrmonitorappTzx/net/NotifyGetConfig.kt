/*
 * A request block for URL requests that sets only the cache mode and attaches no body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class NotifyGetConfig(private val cacheMode: CacheMode) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.cacheMode = cacheMode
    }
}
