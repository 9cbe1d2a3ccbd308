/*
 * Request setup passed as a function: it applies the stored cache mode, then sends the stored map
 * as the JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest
import java.util.HashMap

class DeleteListProblemBlock(private val cacheMode: CacheMode, private val body: HashMap<String, Any?>) :
    (@ParameterName(name = "it") BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        request.json(body)
    }
}
