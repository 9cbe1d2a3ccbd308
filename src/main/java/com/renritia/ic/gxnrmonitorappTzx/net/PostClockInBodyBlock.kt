/*
 * Sets a fixed cache mode on a body request and writes the held map as its JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

internal class PostClockInBodyBlock(
    private val cacheMode: CacheMode,
    private val body: HashMap<String, Any?>,
) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        request.json(this.body)
    }
}
