/*
 * Config block that copies the given cache mode onto a GET request.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class GetConfig(private val cacheMode: CacheMode):(UrlRequest)->Unit {
    override fun invoke(it: UrlRequest) {
        it.cacheMode = cacheMode
    }
}
