/*
 * Applies the stored cache mode to each UrlRequest passed in, fitting ListProblemGetRequest's
 * block parameter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

public class ListProblemGetCacheSetterAlt(public val cacheMode: CacheMode) : Function1<UrlRequest,
    Unit> {
  override fun invoke(request: UrlRequest) {
    request.setCacheMode(cacheMode)
  }
}
