/*
 * Request block that sets only the given cache mode on a URL request.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class SetCacheModeBlock(private val cacheMode: CacheMode) : Function1<UrlRequest, Unit> {
    override fun invoke(request: UrlRequest) {
        request.setCacheMode(cacheMode)
    }
}
