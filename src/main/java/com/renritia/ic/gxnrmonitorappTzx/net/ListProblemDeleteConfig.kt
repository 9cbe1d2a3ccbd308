/*
 * Sets the cache mode on a DELETE body request, then sends the map as its JSON body through an
 * unchecked cast to String keys.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class ListProblemDeleteConfig(
    private val cacheMode: CacheMode,
    private val body: HashMap<*, *>
) : (BodyRequest) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        request.json(body as Map<String, Any?>)
    }

}
