/*
 * Sets only the cache mode on a URL request. Unlike the body configs, it adds no JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class UploadLocationGetConfig(private val cacheMode: CacheMode) : (UrlRequest) -> Unit {
  override fun invoke(request: UrlRequest) {
    request.cacheMode = cacheMode
  }
}
