package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/***
 * 统一配置缓存模式及json请求体 - post请求
 */
class PostBodyConfig(private val cacheMode: CacheMode, private val body: HashMap<String, Any?>) : (BodyRequest) -> Unit {

    /**
     * Runs as the block, before the global interceptor. The map is sent as a JSON body.
     */
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        request.json(body)
    }
}
