/*
 * Returns a UrlRequest configurator that only sets the cache mode and changes nothing else.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

object ProblemTypeListCache {
    fun problemTypeListCache(cacheMode: CacheMode): UrlRequest.() -> Unit {
        return {
            this.cacheMode = cacheMode
        }
    }
}
