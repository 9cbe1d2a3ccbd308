package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * Request configurer that applies the given cache mode, then sends body as JSON.
 */
class PostBodyConfig(private val cacheMode: CacheMode,
                      private val body: HashMap<String, Any>):(BodyRequest)->Unit {
    override fun invoke(request: BodyRequest) {
        with(request) {
            this.cacheMode = this@PostBodyConfig.cacheMode
            this.json(this@PostBodyConfig.body)
        }
    }

}
