/*
 * Acts as a BodyRequest setup block: it applies the given cache mode, then writes the map as the
 * JSON request body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class PostBody(
    private val cacheMode: CacheMode,
    private val body: HashMap<String, Any?>
) : (BodyRequest) -> Unit {

    override fun invoke(request: BodyRequest) {
        request.apply {
            setCacheMode(cacheMode)
            json(body)
        }
    }
}
