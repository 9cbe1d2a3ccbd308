/*
 * Function object that sets a fixed cache mode on a UrlRequest, usable as the block passed to
 * currentVersionGet.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

// 为 GET 请求设置缓存模式
class CurrentVersionGetCacheMode(val cacheMode: CacheMode) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.setCacheMode(cacheMode)
    }
}
