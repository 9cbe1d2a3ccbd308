/*
 * Setup function for BodyRequest that sets a cache mode and, for supported body types, a JSON
 * payload.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class PostAnalystInfoBody<T> constructor(
        private val cacheMode: CacheMode,
        private val body:T
):Function1<BodyRequest,Unit>{
    @Suppress("UNCHECKED_CAST")
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        // Only String and HashMap bodies are sent as JSON
        if (body is String) {
            request.json(body)
        }else if (body is HashMap<*, *>){
            request.json(body as Map<String, Any?>)
        }
    }
}
