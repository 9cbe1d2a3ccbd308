/*
 * Wraps a cache mode as a function that sets that mode on each request passed to it.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

/**
 * 换缓存策略
 */
internal class CacheModeConfig(private val cacheMode: CacheMode) : (UrlRequest) -> Unit {
    override fun invoke(urlRequest: UrlRequest) {
        urlRequest.setCacheMode(cacheMode)
    }
}
