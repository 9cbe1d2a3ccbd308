package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

// Applies the cache mode and the JSON body to a PUT request
class UploadLocationPutBlock(private val cacheMode: CacheMode, private val body: HashMap<String, *>) : (BodyRequest) -> Unit {
    /**
     * Returns nothing; the request passed in is changed directly.
     */
    override fun invoke(it: BodyRequest) {
        it.setCacheMode(cacheMode)
        it.json(body)
    }
}
