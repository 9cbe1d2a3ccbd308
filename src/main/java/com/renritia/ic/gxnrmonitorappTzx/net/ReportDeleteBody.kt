/*
 * Sets a body request's cache mode and, when the body is a String or HashMap, a JSON body; any
 * other body, including null, adds none.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class ReportDeleteBody(private val cacheMode: CacheMode, private val body: Any?) : (BodyRequest) -> Unit {

    override fun invoke(request: BodyRequest) {
        request.cacheMode = cacheMode
        when (body) {
          is String -> request.json(body)
          is HashMap<*, *> -> request.json(body = body as Map<*, *>)
        }
    }

}
