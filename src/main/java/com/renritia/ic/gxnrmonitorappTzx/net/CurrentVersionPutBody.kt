/*
 * Applies a cache mode and then a JSON-encoded map body to a BodyRequest; the HTTP method itself
 * is left to the calling function.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

// 为 PUT 请求设置缓存模式并写入 JSON 请求体
class CurrentVersionPutBody(
    val cacheMode: CacheMode,
    val body: HashMap<String, Any?>
) :
    (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        request.json(body)
    }
}
