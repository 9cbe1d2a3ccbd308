/*
 * Configures a UrlRequest by setting only its cache mode, adding no parameters or body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

internal class PostPatrolscopeGeocoderGetBlock(
    val cacheMode: CacheMode
) : (UrlRequest) -> Unit {
    override operator fun invoke(request: UrlRequest) {
        request.setCacheMode(this.cacheMode)
    }
}
