/*
 * Request block for PUT calls that sets the cache mode and sends the given map as the JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class ListClockInPutBodyBlock(
    private val cacheMode: CacheMode, private val body: HashMap<String, Any?>
) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.also { param ->
            param.cacheMode = cacheMode
            param.json(body)
        }
    }
}
