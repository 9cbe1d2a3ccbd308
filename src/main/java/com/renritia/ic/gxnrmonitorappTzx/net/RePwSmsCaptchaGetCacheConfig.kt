/*
 * Sets a fixed cache mode on a UrlRequest, so an instance can be passed as the block of
 * rePwSmsCaptchaGet.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

// 获取修改密码验证码的Get请求设置缓存模式

class RePwSmsCaptchaGetCacheConfig(
    private val cacheMode: CacheMode
) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.setCacheMode(cacheMode)
    }
}
