/*
 * Builds a UrlRequest setup that only sets the given cache mode.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

internal fun reportFlowStartBlock(
    cacheMode: CacheMode
): UrlRequest.() -> Unit = {
    this.cacheMode = cacheMode
}
