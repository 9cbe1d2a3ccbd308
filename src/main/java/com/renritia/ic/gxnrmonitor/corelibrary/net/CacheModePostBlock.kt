/*
 * Sets the stored cache mode on a body request, then writes the stored map as its JSON body, for
 * use as a POST request block.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * Cache mode block
 *
 * 缓存模式
 *
 * @param cacheMode
 */
class CacheModePostBlock(private val cacheMode: CacheMode,private val body: HashMap<String, Any>) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        request.json(body)
    }
}
