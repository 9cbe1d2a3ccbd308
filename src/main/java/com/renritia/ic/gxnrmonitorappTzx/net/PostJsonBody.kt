/*
 * Acts as a reusable request configurer: invoking it on a BodyRequest sets the cache mode and
 * sends the map as a JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class PostJsonBody(private val cacheMode: CacheMode, private val body: HashMap<String, Any?>) : (BodyRequest) -> Unit {
    override fun invoke(param: BodyRequest) {
        param.setCacheMode(cacheMode)
        param.json(body)
    }
}
