/*
 * Function-typed config object: invoking it on a UrlRequest stamps its stored cacheMode.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

/**
 *  配置缓存方式
 * @param cacheMode CacheMode
 * @constructor
 */
class CacheModeUrlConfig(val cacheMode: CacheMode) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        // Overwrites any mode set earlier.
        request.cacheMode = cacheMode
    }

}
