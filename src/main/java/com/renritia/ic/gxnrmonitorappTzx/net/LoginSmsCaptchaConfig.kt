/*
 * A reusable block for a UrlRequest that only sets the given cache mode and adds no body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

class LoginSmsCaptchaConfig(
    private val cacheMode: com.drake.net.cache.CacheMode,
) : Function1<com.drake.net.request.UrlRequest, Unit> {
    override fun invoke(it: com.drake.net.request.UrlRequest) {
        it.setCacheMode(cacheMode)
    }
}
