/*
 * Supplies a request block that sets the cache mode and then the JSON body built from the map.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest
import java.util.HashMap

class UserLogoutPutBody(private val cacheMode: CacheMode, private val body: HashMap<String, Any?>) : Function1<BodyRequest, Unit> {
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        request.json(body)
    }
}
