/*
 * Request configurator for URL requests whose only effect is setting the cache mode.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class UpdatePasswordGetBlock(private val cacheMode: CacheMode) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.setCacheMode(cacheMode)
    }
}
