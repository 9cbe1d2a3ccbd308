package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * The map is read only when the returned lambda runs, so later edits to it are sent.
 */
fun deleteBodyConfig(cacheMode: CacheMode, body: HashMap<String, Any?>): BodyRequest.() -> Unit {
    return {
        setCacheMode(cacheMode)
        json(body)
    }
}
