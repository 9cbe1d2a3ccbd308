/*
 * Returns a UrlRequest block that only sets the cache mode, with no body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

fun patrolpathGetConfig(cacheMode: CacheMode): UrlRequest.() -> Unit {
          return {
              setCacheMode(cacheMode)
          }
}
