/*
 * Applies a cache mode to a BodyRequest and, when the body is a String or a HashMap, sends it as
 * JSON.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class SubmitCloudAnalystPostBody(
    private val cacheMode: CacheMode,
    private val body: Any?
) : (BodyRequest) -> Unit {

    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        // Any other body type, null included, adds no JSON body.
        when (body) {
            is String -> {
                request.json(body)
            }
            is HashMap<*, *> -> {
                @Suppress("UNCHECKED_CAST")
                request.json(body as Map<String, Any?>)
            }
        }
    }
}
