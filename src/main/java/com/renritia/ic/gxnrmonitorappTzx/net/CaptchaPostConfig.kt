package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * 请求配置项
 * @param cacheMode CacheMode
 * @param body HashMap<String, Any> JSON 请求体
 * @constructor
 */
class CaptchaPostConfig(val cacheMode: CacheMode, val body: HashMap<String, Any>) : (BodyRequest) -> Unit {
    /**
     * Sets no method; the HTTP method comes from the request this is applied to.
     */
    override fun invoke(request: BodyRequest) {
        request.cacheMode = cacheMode
        request.json(body)
    }

}
