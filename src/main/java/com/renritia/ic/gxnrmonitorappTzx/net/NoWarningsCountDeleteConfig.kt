/*
 * Applies a fixed cache mode and a JSON body to a BodyRequest. An instance can be passed as the
 * block of noWarningsCountDelete.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class NoWarningsCountDeleteConfig(
    private val cacheMode: CacheMode,
    private val body: HashMap<*, *>
) :
    (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.cacheMode = cacheMode
        request.json(body)
    }
}
