/*
 * Request block that only sets the given cache mode on a URL request.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

internal class ListCurrentIssueGetConfig(private val cacheMode: CacheMode) : (UrlRequest) -> Unit {

    override fun invoke(it: UrlRequest) {
        it.setCacheMode(cacheMode)
    }
}
