/*
 * Applies a stored cache mode to a UrlRequest when used as its configuration block, changing
 * nothing else.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

/**
 * 请求配置：设置缓存模式
 */
class UrlCacheModeConfig(private val cacheMode: CacheMode):(UrlRequest)->Unit {
    override fun invoke(request: UrlRequest) {
        request.cacheMode = cacheMode
    }
}
