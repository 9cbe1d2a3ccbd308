/*
 * Packs a cache mode and a map into a block that can be passed as the BodyRequest block of
 * rePasswordPost or rePasswordPut.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * 主要业务POST请求传参数
 */
class RePasswordPostBody(
    private val cacheMode: CacheMode,
    private val body: HashMap<String, Any>
) : Function1<BodyRequest, Unit> {
    override fun invoke(request: BodyRequest) {
        request.cacheMode = cacheMode
        request.json(body)
    }
}
