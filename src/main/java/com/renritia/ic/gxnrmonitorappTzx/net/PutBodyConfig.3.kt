package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * Sets the cache mode, then sends the map as a JSON body.
 */
class PutBodyConfig(private val cacheMode: CacheMode, private  val body: HashMap<String, Any?>) : (BodyRequest) -> Unit {
    override fun invoke(p1: BodyRequest) {
        p1.cacheMode = cacheMode
        p1.json(body)
    }
}
