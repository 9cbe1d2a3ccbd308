/*
 * Builds POST configuration that sets the cache mode and then encodes the map as a JSON body. The
 * class and the function do the same work.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class PostBodyConfig(private val cacheMode: CacheMode, private val body: HashMap<String, Any?>) :
    (BodyRequest) -> Unit {
    override fun invoke(bodyRequest: BodyRequest) {
        bodyRequest.setCacheMode(cacheMode)
        bodyRequest.json(body)
    }
}

/**
 * Returns a receiver lambda with the same effect as PostBodyConfig, suitable as the block of
 * postNet.
 */
fun postBodyConfig(cacheMode: CacheMode, body: HashMap<String, Any?>): BodyRequest.() -> Unit {
    return {
        setCacheMode(cacheMode)
        json(body)
    }
}
