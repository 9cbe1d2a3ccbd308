package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * @描述: PUT 请求配置：设置缓存模式并以 JSON 提交请求体
 */
class PutBodyConfig (private val cacheMode: CacheMode, private val body: HashMap<*, *>) : Function1<BodyRequest, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: BodyRequest) {
        p1.cacheMode = cacheMode
        // The cast is unchecked, so non-String keys are not caught here.
        p1.json(body as Map<String, Any?>)
    }
}
