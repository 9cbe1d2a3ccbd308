/*
 * When invoked on a BodyRequest, it sets the stored cache mode and sends the stored map as the
 * JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class ProblemListDeleteConfig(private val cacheMode : CacheMode,private val body: HashMap<String, Any?>) : (BodyRequest) -> Unit {

    override fun invoke(delete: BodyRequest) {
        delete.setCacheMode(cacheMode)
        delete.json(body)
    }

}
