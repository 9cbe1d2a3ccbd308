/*
 * Passed as a request block, it sets the stored cache mode on each UrlRequest it receives.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

/**
 * 启用请求缓存
 * @param cacheMode CacheMode请求缓存模式
 */
class IssueInfoGetCacheConfig(private val cacheMode:CacheMode): (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.setCacheMode(cacheMode)
    }
}
