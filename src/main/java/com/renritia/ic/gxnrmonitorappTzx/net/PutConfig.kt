/*
 * Config block for body requests that applies the cache mode, then encodes the map as the JSON
 * body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class PutConfig(private val cacheMode: CacheMode, private val body: HashMap<*, *>) : (BodyRequest) -> Unit {
    override fun invoke(it: BodyRequest) {
        it.cacheMode = cacheMode
        it.json(body)
    }

}
