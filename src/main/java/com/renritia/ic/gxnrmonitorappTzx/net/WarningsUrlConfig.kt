/*
 * Configures a URL request by applying the given cache mode and changing nothing else.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class WarningsUrlConfig (private val cacheMode: CacheMode) : (UrlRequest) -> Unit {
    override fun invoke(thisGet: UrlRequest) {
        thisGet.setCacheMode(cacheMode)
    }
}
