/*
 * Holds a cache mode and a map; invoked on a BodyRequest, it applies the mode and sends the map as
 * JSON.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * 主要业务PUT请求传参数
 */
class RePasswordPutBody(
    private val cacheMode: CacheMode,
    private val body: HashMap<String, Any>
) : Function1<BodyRequest, Unit> {
    override fun invoke(request: BodyRequest) {
        request.cacheMode = cacheMode
        request.json(body)
    }
}
