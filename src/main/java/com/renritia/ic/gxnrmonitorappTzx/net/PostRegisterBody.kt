/*
 * Returns a BodyRequest configurator that sets the given cache mode and sends the map as a JSON
 * body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

object PostRegisterBody {
    fun postRegisterBody(cacheMode: CacheMode, body: HashMap<String, Any?>): BodyRequest.() -> Unit {
        return {
            this.cacheMode = cacheMode
            json(body)
        }
    }
}
