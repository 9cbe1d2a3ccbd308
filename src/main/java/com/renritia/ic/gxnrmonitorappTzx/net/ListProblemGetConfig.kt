/*
 * Configures a GET URL request by setting its cache mode and nothing else.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class ListProblemGetConfig(
    private val cacheMode: CacheMode,
) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.setCacheMode(cacheMode)
    }

}
