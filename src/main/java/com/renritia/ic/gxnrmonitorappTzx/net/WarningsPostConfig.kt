/*
 * Configures a body request by setting the given cache mode and sending the map as its JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class WarningsPostConfig (
    private val cacheMode: CacheMode,
    private val body: HashMap<String, Any?>
        ) : (BodyRequest) -> Unit {
    override fun invoke(thisPost: BodyRequest) {
        thisPost.setCacheMode(cacheMode)
        thisPost.json(body)
    }
}
