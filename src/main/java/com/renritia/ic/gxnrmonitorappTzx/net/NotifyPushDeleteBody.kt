/*
 * Configures a JSON request body for a BodyRequest; an instance can be passed wherever a
 * (BodyRequest) -> Unit block is expected.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * Notify Push DELETE JSON格式请求体
 */
class NotifyPushDeleteBody(private val cacheMode: CacheMode, private val body: HashMap<*, *>) :
    ((BodyRequest) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        // The cast is unchecked, so keys are assumed to be strings and are not verified here.
        request.json(body as Map<String, Any?>)
    }
}
