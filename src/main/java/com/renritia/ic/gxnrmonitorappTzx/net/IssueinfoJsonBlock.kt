/*
 * Request block that sets the given cache mode and sends the given map as a JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class IssueinfoJsonBlock(private val cacheMode: CacheMode, private val body: HashMap<String, Any?>) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.cacheMode = cacheMode
        request.json(body)
    }
}
