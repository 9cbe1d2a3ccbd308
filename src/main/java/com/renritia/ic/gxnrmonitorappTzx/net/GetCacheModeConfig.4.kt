package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

/***
 * 统一配置缓存模式 - get请求
 */
class GetCacheModeConfig(private val cacheMode: CacheMode) : (UrlRequest) -> Unit {
    /**
     * Runs as the block, before the global interceptor, which may still override it.
     */
    override fun invoke(request: UrlRequest) {
        request.setCacheMode(cacheMode)
    }

}
