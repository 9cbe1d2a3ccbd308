/*
 * Configures a BodyRequest with a cache mode and a JSON body built from a map, in two
 * interchangeable forms.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class DeleteBodyConfig(private val cacheMode: CacheMode, private val body: HashMap<String, Any?>) : (BodyRequest) -> Unit {
    override fun invoke(bodyRequest: BodyRequest) {
        bodyRequest.setCacheMode(cacheMode)
        bodyRequest.json(body)
    }
}

/**
 * Performs the same two steps as the class, but returned as a lambda with a BodyRequest receiver.
 */
fun deleteBodyConfig(cacheMode: CacheMode, body: HashMap<String, Any?>): BodyRequest.() -> Unit {
    return {
        setCacheMode(cacheMode)
        json(body)
    }
}
