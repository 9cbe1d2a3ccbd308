/*
 * Sets a cache mode, then encodes the map as a JSON body on a BodyRequest; an instance fits the
 * block of currentVersionPost.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

// 为 POST 请求设置缓存模式并写入 JSON 请求体
class CurrentVersionPostBody(
    val cacheMode: CacheMode,
    val body: HashMap<String, Any?>
) :
    (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        request.json(body)
    }
}
