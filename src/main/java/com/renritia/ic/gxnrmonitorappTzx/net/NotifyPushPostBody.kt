/*
 * Acts as a reusable POST body block: when applied to a BodyRequest, it sets the cache mode first
 * and then the map as the JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * Notify Push POST JSON格式请求体
 */
class NotifyPushPostBody(private val cacheMode: CacheMode, private val body: HashMap<*, *>) :
    ((BodyRequest) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        // The unchecked cast assumes string keys, and nothing checks them at this point.
        request.json(body as Map<String, Any?>)
    }
}
