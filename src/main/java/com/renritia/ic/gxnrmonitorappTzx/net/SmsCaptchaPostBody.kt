/*
 * Applies the given cache mode to a body request, then sends the nullable string map as its JSON
 * body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class SmsCaptchaPostBody(private val cacheMode: CacheMode, private val body: HashMap<String, String?>?):
    (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        request.json(body)
    }
}
