/*
 * A reusable block for a BodyRequest that sets the given cache mode and then sends the map as a
 * JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

class ListWarningsPutConfig(
    private val cacheMode: com.drake.net.cache.CacheMode,
    private val body: HashMap<String, Any?>,
) : Function1<com.drake.net.request.BodyRequest, Unit> {
    override fun invoke(it: com.drake.net.request.BodyRequest) {
        it.setCacheMode(cacheMode)
        it.json(body)
    }
}
