/*
 * Callback that sets one fixed cache mode on each UrlRequest it is invoked with.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

internal class GetCacheModeConfig(private val cacheMode: CacheMode) : Function1<UrlRequest, Unit> {
    override fun invoke(request: UrlRequest) {
        request.cacheMode = cacheMode
    }
}
