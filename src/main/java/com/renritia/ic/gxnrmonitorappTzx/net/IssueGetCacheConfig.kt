/*
 * Keeps a cache mode and sets it on every UrlRequest it is invoked with, serving as a request
 * block.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

/**
 * 启用请求缓存
 * @param cacheMode CacheMode请求缓存模式
 */
class IssueGetCacheConfig(private val cacheMode:CacheMode): (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.setCacheMode(cacheMode)
    }
}
