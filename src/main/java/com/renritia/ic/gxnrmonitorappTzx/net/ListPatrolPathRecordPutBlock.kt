/*
 * Holds a cache mode and a map, and when invoked sets both on a request, writing the map as a JSON
 * body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class ListPatrolPathRecordPutBlock(
    private val cacheMode: CacheMode,
    private val body: HashMap<*, *>
) : Function1<BodyRequest, Unit> {
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        // The cast only checks that body is a Map, not its key or value types.
        @Suppress("UNCHECKED_CAST")
        request.json(body as Map<String, Any?>)
    }
}
