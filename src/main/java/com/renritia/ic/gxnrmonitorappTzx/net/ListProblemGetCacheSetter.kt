/*
 * Function object that sets its fixed cache mode on whatever UrlRequest it is invoked with.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

public class ListProblemGetCacheSetter(public val cacheMode: CacheMode) : Function1<UrlRequest,
    Unit> {
  override fun invoke(request: UrlRequest) {
    request.setCacheMode(cacheMode)
  }
}
