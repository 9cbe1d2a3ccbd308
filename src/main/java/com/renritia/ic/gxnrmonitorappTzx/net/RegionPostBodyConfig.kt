/*
 * Request block that applies a cache mode to a BodyRequest and then passes the map to json() as
 * its body, keeping both values private.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class RegionPostBodyConfig(
    private val cacheMode: CacheMode,
    private val body: HashMap<String, Any?>
) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.cacheMode = cacheMode
        request.json(body)
    }
}
