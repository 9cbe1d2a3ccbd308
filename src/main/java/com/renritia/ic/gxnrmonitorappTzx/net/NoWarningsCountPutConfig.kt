/*
 * Does the same as the delete config, for PUT requests: it sets the cache mode, then sends the map
 * as the JSON request body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class NoWarningsCountPutConfig(private val cacheMode: CacheMode, private val body: HashMap<*, *>) :
    (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.cacheMode = cacheMode
        request.json(body)
    }
}
