/*
 * Request block for getString that only applies a cache mode.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

/**
 * 请求配置
 */
class GetStringUrlConfig(private val cacheMode: CacheMode) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        // Has no body step, since a UrlRequest carries no JSON body.
        request.setCacheMode(cacheMode)
    }
}
