/*
 * Callable applying the given cache mode to a URL request; it sets no body or other options.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

//为GET请求设置缓存模式
class GetCacheBlock(private val cacheMode: CacheMode) : ((UrlRequest) -> Unit) {
    override fun invoke(request: UrlRequest) {
        request.setCacheMode(cacheMode)
    }
}
