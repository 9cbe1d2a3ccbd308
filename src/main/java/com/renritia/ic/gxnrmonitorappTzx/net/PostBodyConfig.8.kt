package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * Request block that applies the cache mode and sends the map as a JSON body.
 */
class PostBodyConfig(
    private val cacheMode: CacheMode,
    private val body: HashMap<String, Any?>
) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.apply {
            setCacheMode(this@PostBodyConfig.cacheMode)
            json(this@PostBodyConfig.body)
        }
    }
}
