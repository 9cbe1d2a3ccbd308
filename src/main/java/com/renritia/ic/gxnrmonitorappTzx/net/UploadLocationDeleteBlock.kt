package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

// Applies the cache mode and the JSON body to a DELETE request
class UploadLocationDeleteBlock(private val cacheMode: CacheMode, private val body: HashMap<String, *>) : (BodyRequest) -> Unit {
    /**
     * The map is read when invoked, so earlier edits to it are sent.
     */
    override fun invoke(it: BodyRequest) {
        it.setCacheMode(cacheMode)
        it.json(body)
    }
}
