/*
 * Reusable request setup that stamps the given cache mode on a body request and sends the map as
 * its JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class ListCurrentIssueCacheBlock(private val cacheMode: CacheMode,private val body: HashMap<String, Any>)
    : (BodyRequest) -> Unit {
    override fun invoke(it: BodyRequest) {
        it.cacheMode = cacheMode//缓存模式
        it.json(body)
    }
}
