package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest
import java.util.HashMap

/**
 * Put请求的配置块: 设置缓存模式并以JSON提交[json]
 *
 * @param cacheMode CacheMode
 * @param json HashMap<String, Any?>
 * @return Function1<[@kotlin.jvm.JvmSuppressWildcards] BodyRequest, Unit>
 */
inline fun putBodyConfig(
    cacheMode: CacheMode,
    json: HashMap<String, Any?>
): (@JvmSuppressWildcards BodyRequest.() -> Unit) {
    // Cache mode and JSON body are applied only when the returned block runs on a request.
    return {
        this.cacheMode = cacheMode
        this.json(json)

    }
}
