/*
 * Sets the stored cache mode on a URL request and adds no parameters, for use as a GET request
 * block.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

/**
 * Cache mode block
 *
 * 缓存模式
 *
 * @param cacheMode
 */
class CacheModeGetBlock(private val cacheMode: CacheMode) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.setCacheMode(cacheMode)
    }
}
