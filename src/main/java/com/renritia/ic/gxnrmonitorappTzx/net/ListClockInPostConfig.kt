/*
 * Callable passed as the POST request block. It stores a cache mode and a map, and applies both to
 * the request.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/** 打卡列表接口
 * 设置缓存模式与JSON请求体
 * */
data class ListClockInPostConfig(
    private val cacheMode: CacheMode,
    private val body:HashMap<String, Any?>
) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        // The map is serialised as the JSON request body.
        request.json(body)
    }
}
