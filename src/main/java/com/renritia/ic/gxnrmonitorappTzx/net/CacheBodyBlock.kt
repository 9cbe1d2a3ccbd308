/*
 * Configures a BodyRequest by setting the given cache mode and sending the given map as its JSON
 * body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * 缓存扩展方法的config 方法,BodyRequest
 * @param cacheMode CacheMode
 * @param body HashMap<*, *>
 */
class CacheBodyBlock(private val cacheMode: CacheMode, private val body: HashMap<*, *>): ((BodyRequest) -> Unit){
    override fun invoke(p1: BodyRequest) {
        p1.setCacheMode(cacheMode)
        p1.json(body)
    }
}
