package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest
import java.util.HashMap

/**
 * DELETE请求的配置块: 设置缓存模式并以JSON提交[json]
 *
 */
inline fun deleteBodyConfig(
    cacheMode: CacheMode,
    json: HashMap<String, Any?>
): (@JvmSuppressWildcards BodyRequest.() -> Unit) {
    // The map is read when the block runs, not when it is created.
    return {
        this.cacheMode = cacheMode
        this.json(json)

    }
}
