/*
 * Callback that configures a BodyRequest: it sets the stored cache mode, then encodes the stored
 * map as the JSON request body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

internal class PostBodyInitializer internal constructor(
    private val cacheMode: CacheMode,
    private val body: HashMap<String, Any?>
) : Function1<BodyRequest, Unit> {

    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        request.json(body)
    }
}
