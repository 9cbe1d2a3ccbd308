package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * Sets the cache mode, then a JSON body built from the map.
 */
class PostBodyConfig(val cacheMode: CacheMode, val body: HashMap<String, Any?>) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        request.json(body)
    }
}
