/*
 * Config block that sets a request's cache mode and sends the given map as its JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class PostConfig(private val cacheMode: CacheMode,private val body:HashMap<*,*>):(BodyRequest)->Unit {
    override fun invoke(it: BodyRequest) {
        it.cacheMode = cacheMode
        it.json(body)
    }

}
