package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
* Sets the given [CacheMode] and a JSON body on a PUT request.
*/
class ListCurrentIssuePutCacheMode(private val cacheMode: CacheMode, private val body: HashMap<String, Any?>): (BodyRequest) -> Unit {
    /**
     * Leaves the HTTP method as already set; only cache mode and body change.
     */
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        request.json(body)
    }
}
