/*
 * Request block that sets only the given cache mode on a UrlRequest.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class ListClockInGetRequestBlock(
    private val cacheMode: CacheMode
) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.cacheMode = cacheMode
    }
}
