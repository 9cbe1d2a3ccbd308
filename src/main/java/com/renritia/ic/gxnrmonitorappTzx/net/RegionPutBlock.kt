/*
 * Stores a cache mode and nullable map; invoking it sets the mode and a JSON body on a
 * BodyRequest.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

// 回调函数
internal class RegionPutBlock(private val cacheMode: CacheMode, private val body: HashMap<String, Any?>?) :
    ((BodyRequest) -> Unit) {
    override fun invoke(request: BodyRequest) {
        request.cacheMode = cacheMode
        request.json(body)
    }
}
