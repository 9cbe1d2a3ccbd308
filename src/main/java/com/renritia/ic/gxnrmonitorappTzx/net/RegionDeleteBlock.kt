/*
 * Adapts a cache mode and optional JSON map into a request-configuring callback that sets both on
 * a BodyRequest.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

// 回调函数
internal class RegionDeleteBlock(private val cacheMode: CacheMode, private val body: HashMap<String, Any?>?) :
    ((BodyRequest) -> Unit) {
    override fun invoke(request: BodyRequest) {
        request.cacheMode = cacheMode
        request.json(body)
    }
}
