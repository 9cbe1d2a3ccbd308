/*
 * Applies a cache mode and a JSON body to a BodyRequest. The class is a (BodyRequest) -> Unit, so
 * it works as a request block.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

import java.util.HashMap

//修改密码之Put请求添加传参修改密码的cacheMode和默认传参的类型

class RePwSmsCaptchaPutConfig(
    private val cacheMode: CacheMode,
    private val body: HashMap<*, *>
) : (BodyRequest) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        // The cast is unchecked, so the map's keys must already be Strings.
        request.json(body as Map<String, Any?>)
    }
}
