package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * As with the POST config, this sets the cache mode and a JSON body from the map.
 */
internal class ListCurrentIssuePutConfig(
    private val cacheMode: CacheMode,
    private val body: HashMap<String, Any>
) : (BodyRequest) -> Unit {
    override fun invoke(it: BodyRequest) {
        it.setCacheMode(cacheMode)
        it.json(body)
    }
}
