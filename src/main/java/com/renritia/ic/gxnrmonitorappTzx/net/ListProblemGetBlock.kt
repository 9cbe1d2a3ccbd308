/*
 * Sets only the given cache mode on a URL request and adds no body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class ListProblemGetBlock (
    private val cacheMode: CacheMode,
): Function1<UrlRequest, Unit> {
    override fun invoke(request: UrlRequest) {
        request.setCacheMode(cacheMode)
    }
}
