/*
 * Reusable PUT body block: applying it to a BodyRequest sets the given cache mode and then sends
 * the map as JSON.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * Notify Push PUT JSON格式请求体
 */
class NotifyPushPutBody(private val cacheMode: CacheMode, private val body: HashMap<*, *>) :
    ((BodyRequest) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        // The cast is unchecked, so non-string keys are not rejected here.
        request.json(body as Map<String, Any?>)
    }
}
