/*
 * Applying it to a BodyRequest sets the given cache mode and then sends the map as the JSON body,
 * exactly as PostJsonBody does.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class PutJsonBody(
    private val cacheMode: CacheMode,
    private val body: HashMap<String, Any?>
) : (BodyRequest) -> Unit
{
    override fun invoke(param: BodyRequest) {
        param.setCacheMode(cacheMode)
        param.json(body)
    }
}
