/*
 * Sets the cache mode and a JSON body: a String is sent as it is, and a HashMap is cast unchecked
 * to Map<String, Any?>; any other body adds nothing.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class ReportPutBody(private val cacheMode: CacheMode, private val body: Any?) : (BodyRequest) -> Unit {

    override fun invoke(request: BodyRequest) {
        request.cacheMode = cacheMode
        when (body) {
          is String -> { request.json(body) }
          is HashMap<*, *> -> { @Suppress("UNCHECKED_CAST") request.json(body as Map<String, Any?>) }
        }
    }

}
