/*
 * Same shape as RePasswordPostBody: when invoked, it sets the request's cache mode and sends the
 * map as a JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * 主要业务DELETE请求传参数
 */
class RePasswordDeleteBody(
    private val cacheMode: CacheMode,
    private val body: HashMap<String, Any>
) : Function1<BodyRequest, Unit> {
    override fun invoke(request: BodyRequest) {
        request.cacheMode = cacheMode
        request.json(body)
    }
}
