/*
 * Returns a BodyRequest configurator that applies the chosen cache mode and encodes the map as
 * JSON.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

object ProblemTypeListBody {

    fun problemTypeListBody(cacheMode: CacheMode, body: HashMap<String, Any?>): BodyRequest.() -> Unit {
        return {
            this.cacheMode = cacheMode
            json(body)
        }
    }

}
