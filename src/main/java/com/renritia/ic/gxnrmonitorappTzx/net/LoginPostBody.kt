/*
 * Applies the given cache mode to a BodyRequest, then sends the map as that request's JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class LoginPostBody (
    private val cacheMode: CacheMode, private val body: HashMap<*, *>
): (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        @Suppress("UNCHECKED_CAST")
        request.json(body as Map<String, Any?>)
    }
}
