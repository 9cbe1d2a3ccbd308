/*
 * Configures a body request by applying the given cache mode, then sending the map as its JSON
 * body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class CurrentVersionBodyBlock(private val cacheMode: CacheMode, private val body: HashMap<String, Any?>):
    (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        request.json(body)
    }
}
