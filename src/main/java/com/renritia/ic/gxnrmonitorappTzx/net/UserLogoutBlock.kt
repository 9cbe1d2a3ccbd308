package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

// Applies the cache mode to the logout request
class UserLogoutBlock(private val cacheMode: CacheMode) : (UrlRequest) -> Unit {
    /**
     * No parameters or body are added, only the cache mode.
     */
    override fun invoke(it: UrlRequest) {
        it.setCacheMode(cacheMode)
    }
}
