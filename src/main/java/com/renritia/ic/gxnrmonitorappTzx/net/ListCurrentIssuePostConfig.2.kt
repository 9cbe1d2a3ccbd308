package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * Sets the cache mode and sends the map as a JSON body.
 */
internal class ListCurrentIssuePostConfig(
    private val cacheMode: CacheMode,
    private val body: HashMap<String, Any>
) : (BodyRequest) -> Unit {

    override fun invoke(it: BodyRequest) {
        it.setCacheMode(cacheMode)
        it.json(body)
    }
}
