/*
 * Applies the given cache mode to a BodyRequest, then writes the body map as its JSON payload.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

internal class PostPatrolpathPutBlock(
    val cacheMode: CacheMode,
    val body: HashMap<String, Any?>
) : (BodyRequest) -> Unit {
    override operator fun invoke(request: BodyRequest) {
        request.setCacheMode(this.cacheMode)
        request.json(this.body)
    }
}
