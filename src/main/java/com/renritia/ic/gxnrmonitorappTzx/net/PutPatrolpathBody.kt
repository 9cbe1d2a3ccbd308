/*
 * A configuration block that applies a cache mode to a BodyRequest and sends the given map as its
 * JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class PutPatrolpathBody(private val cacheMode: CacheMode, private val body: HashMap<String, Any>) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.cacheMode = cacheMode
        request.json(body)
    }
}
