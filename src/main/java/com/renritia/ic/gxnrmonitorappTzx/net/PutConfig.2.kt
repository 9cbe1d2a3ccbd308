package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class PutConfig(private val cacheMode: CacheMode, private val body: HashMap<*, *>) :
    (BodyRequest) -> Unit {
    /**
     * Sets cache mode, then sends body as JSON; keys must be Strings.
     */
    override fun invoke(request: BodyRequest) {
        request.cacheMode = cacheMode
        request.json(body as Map<String, Any?>)
    }
}
