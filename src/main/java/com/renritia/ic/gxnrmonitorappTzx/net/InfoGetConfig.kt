/*
 * Configures a UrlRequest by setting only the cache mode passed at construction.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class InfoGetConfig(private val cacheMode: CacheMode)
    :(UrlRequest) -> Unit{
    override fun invoke(R: UrlRequest) {
        R.setCacheMode(cacheMode)
    }


}
