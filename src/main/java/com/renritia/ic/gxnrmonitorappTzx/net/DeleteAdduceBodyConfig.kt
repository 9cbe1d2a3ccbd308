/*
 * Request block for deleteAdduce that sets the cache mode and a JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class DeleteAdduceBodyConfig(private val cacheMode: CacheMode, private val body: HashMap<String, Any?>) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        // Runs inside the request's apply, after path and method are set.
        request.setCacheMode(cacheMode)
        request.json(body)
    }
}
