/*
 * PUT setup block that sets the cache mode and writes the map as a JSON request body.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class CacheModePutBlock(
    private val cacheMode: CacheMode,
    private val body: HashMap<String, Any?>
) : (BodyRequest) -> Unit{
    override fun invoke(request: BodyRequest) {
        request.cacheMode = cacheMode
        request.json(body)
    }

}
