package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * Applies the cache mode first, then attaches the body only when its type is one of the accepted
 * ones.
 */
class AnalystResultPutConfig(private val cacheMode: CacheMode,
                             private val body: Any?):(BodyRequest) -> Unit{
    override fun invoke(R: BodyRequest) {
        R.setCacheMode(cacheMode)
        // Only String and HashMap bodies are sent as JSON; anything else is ignored
        when(body){
            is String -> R.json(body)

            is HashMap<*, *> -> R.json(body)
        }
    }
}
