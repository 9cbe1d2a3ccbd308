/*
 * Sets a fixed cache mode on a UrlRequest; an instance can be passed as a GET call's block.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

/**
 * 自定义缓存模式
 */
class ReportGetCacheMode(private val cacheMode: CacheMode) :
    (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.setCacheMode(cacheMode)
    }
}
