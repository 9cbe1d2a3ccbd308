/*
 * Configures a BodyRequest by applying the given cache mode and then sending the map as a JSON
 * body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest
import java.util.HashMap

class ListProblemPutBody(private val cacheMode: CacheMode, private val body: HashMap<String, Any?>): (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)

        request.json(body)
    }
}
