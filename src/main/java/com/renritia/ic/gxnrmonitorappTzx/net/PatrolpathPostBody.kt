/*
 * Returns a BodyRequest block that sets the cache mode and writes the map as a JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

fun patrolpathPostBody(cacheMode: CacheMode, body: HashMap<String, Any?>): BodyRequest.() -> Unit {
          return {
              setCacheMode(cacheMode)
              json(body)
          }
}
