/*
 * Callable that applies the given cache mode to a body request and sends the map as JSON.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class PutBodyBlock(private val cacheMode: CacheMode, private val body: HashMap<String, Any>) :
    ((BodyRequest) -> Unit) {
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        request.json(body)
    }
}
