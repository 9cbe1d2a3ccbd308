/*
 * A BodyBlock that sets a fixed cache mode and then a JSON body built from the given map.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest
import java.util.HashMap

class PostBodySetter(private val cacheMode: CacheMode, private val body: HashMap<String, Any?>) : BodyBlock{
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        request.json(body)
    }
}
