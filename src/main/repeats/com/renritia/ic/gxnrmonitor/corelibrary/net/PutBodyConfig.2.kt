/*
 * Callback that applies a set cache mode to a BodyRequest, then passes the held map to its json
 * body.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

internal class PutBodyConfig(
    private val cacheMode: CacheMode,
    private val body:HashMap<String, Any?>
) : Function1<BodyRequest, Unit> {
    override fun invoke(request: BodyRequest) {
        request.cacheMode = cacheMode
        request.json(body)
    }
}
