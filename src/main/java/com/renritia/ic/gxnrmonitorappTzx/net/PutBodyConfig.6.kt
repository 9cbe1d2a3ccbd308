package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * Request configurer that applies the given cache mode, then sends body as JSON.
 */
class PutBodyConfig(private val cacheMode: CacheMode,
                      private val body: HashMap<String, Any>):(BodyRequest)->Unit {
    override fun invoke(request: BodyRequest) {
        with(request) {
            this.cacheMode = this@PutBodyConfig.cacheMode
            this.json(this@PutBodyConfig.body)
        }
    }
}
