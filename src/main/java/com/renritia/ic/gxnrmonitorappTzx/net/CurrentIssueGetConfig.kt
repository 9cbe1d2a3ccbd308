/*
 * A setup callable for URL requests that only sets the cache mode given at construction.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class CurrentIssueGetConfig(private val cacheMode : CacheMode) : (UrlRequest) -> Unit {

    override fun invoke(request: UrlRequest) {
        request.cacheMode = cacheMode
    }

}
