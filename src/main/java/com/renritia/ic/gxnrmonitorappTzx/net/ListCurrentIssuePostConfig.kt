/*
 * Holds a cache mode and a map, and applies them to a BodyRequest, so it can be passed as the
 * block of listCurrentIssuePost.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class ListCurrentIssuePostConfig(private val cacheMode: CacheMode,private val body:  HashMap<String, Any?>):Function1<BodyRequest, Unit> {
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        // The map is sent as a JSON request body.
        request.json (body)
    }
}
