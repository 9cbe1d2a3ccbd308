package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
* Sets the given [CacheMode] and a JSON body on a POST request.
*/
class ListCurrentIssuePostCacheMode(private val cacheMode: CacheMode, private val body: HashMap<String, Any?>): (BodyRequest) -> Unit {
    /**
     * Usable as the BodyRequest.() -> Unit block of listCurrentIssuePostScope.
     */
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        request.json(body)
    }
}
