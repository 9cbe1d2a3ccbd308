/*
 * Configures a UrlRequest by setting only its cache mode, with no request body added.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

/**
 * 缓存扩展方法的config 方法，Get
 * @param cacheMode CacheMode 缓存方式
 */
class CacheUrlBlock(private val cacheMode: CacheMode): ((UrlRequest) -> Unit){
    override fun invoke(p1: UrlRequest) {
        p1.setCacheMode(cacheMode)
    }
}
