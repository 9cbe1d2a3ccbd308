/*
 * Request callback that sets a UrlRequest's cacheMode to the mode given at construction.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class PatrolscopeGetConfig(
    private val cacheMode: CacheMode
) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.cacheMode = cacheMode
    }
}
