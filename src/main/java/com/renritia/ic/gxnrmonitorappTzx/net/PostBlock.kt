/*
 * Used by easyNetPost's apply call, it sets the cache mode and then a JSON body from a String or
 * HashMap.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class PostBlock(private val cacheMode: CacheMode, private val body: Any?) :
    (BodyRequest) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        // Null or any other type leaves the body unset.
        when (body) {
            is String -> {
                request.json(body)
            }
            is HashMap<*, *> -> {
                request.json(body as Map<String, Any?>)
            }
            else -> {}
        }
    }
}
