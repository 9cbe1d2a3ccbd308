/*
 * Applies a stored cache mode and JSON body to a BodyRequest when used as its configuration block.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * 请求配置：设置缓存模式和 JSON 请求体
 */
class BodyCacheModeConfig(private val cacheMode: CacheMode, private val body: HashMap<String, Any?>):(BodyRequest)->Unit {
    override fun invoke(request: BodyRequest) {
        request.cacheMode = cacheMode
        request.json(body)
    }
}
