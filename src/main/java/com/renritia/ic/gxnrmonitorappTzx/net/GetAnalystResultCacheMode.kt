/*
 * Applies a fixed CacheMode to a UrlRequest, usable as the setup function for GET helpers.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class GetAnalystResultCacheMode constructor(
        private val cacheMode: CacheMode
):Function1<UrlRequest,Unit>{
    override fun invoke(request: UrlRequest) {
        request.setCacheMode(cacheMode)
    }
}
