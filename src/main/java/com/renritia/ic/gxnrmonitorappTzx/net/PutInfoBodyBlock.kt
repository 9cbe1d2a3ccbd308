/*
 * Reusable request configurator that applies a cache mode and sends the given map as a JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

import java.util.HashMap

internal class PutInfoBodyBlock(
    val cacheMode: CacheMode,
    val body: HashMap<String, Any?>
) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        request.json(body)
    }
}
