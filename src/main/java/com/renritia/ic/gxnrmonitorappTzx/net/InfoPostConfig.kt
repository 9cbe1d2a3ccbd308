/*
 * Sets the given cache mode on a BodyRequest and always sends the HashMap as its JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class InfoPostConfig(private val cacheMode: CacheMode,
                     private val body: HashMap<*,*>):(BodyRequest) -> Unit{
    override fun invoke(R: BodyRequest) {
        R.setCacheMode(cacheMode)
        R.json(body)
    }
}
