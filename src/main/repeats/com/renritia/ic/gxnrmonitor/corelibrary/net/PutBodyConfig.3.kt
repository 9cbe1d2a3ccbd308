/*
 * Provides a block that fits scopeEasyNetPut and sets the cache mode, then sends the map as the
 * JSON body.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * 自定义put请求参数配置
 */
internal class PutBodyConfig(
    private val cacheMode: CacheMode,
    private val body: HashMap<*, *>
) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.cacheMode = cacheMode
        request.json(body)
    }
}
