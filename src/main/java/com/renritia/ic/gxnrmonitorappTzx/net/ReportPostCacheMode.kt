/*
 * Sets a cache mode and, for some body types, a JSON body on a BodyRequest.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * 自定义缓存模式
 */
class ReportPostCacheMode(
    private val cacheMode: CacheMode,
    private val body: Any?
) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        // Any other body, including null, leaves the request body untouched; HashMap keys are cast
        // unchecked to String.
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
