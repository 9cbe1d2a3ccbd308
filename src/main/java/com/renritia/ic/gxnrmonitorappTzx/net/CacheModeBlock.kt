/*
 * Builds a reusable request-configuration closure that applies the given cache mode to any
 * UrlRequest it receives.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

/**
 * 设置请求缓存模式的闭包
 * @param cacheMode 当前的缓存模式
 */
fun cacheModeBlock(cacheMode: CacheMode): (UrlRequest) -> Unit {
    return {
        //设置缓存模式
        it.setCacheMode(cacheMode)
    }
}
