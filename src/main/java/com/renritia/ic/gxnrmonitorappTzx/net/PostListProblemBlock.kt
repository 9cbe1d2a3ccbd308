/*
 * Applies a fixed cache mode and JSON body to a BodyRequest, in the shape the request functions
 * accept as their block.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest
import java.util.HashMap

class PostListProblemBlock(
    private val cacheMode: CacheMode,
    private val body: HashMap<String, Any?>
) :
    (@ParameterName(name = "it") BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        request.json(body)
    }
}
