/*
 * Configures a body request by setting the captured cache mode and then serializing the captured
 * map as its JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

internal class ListProblemPostLambda(
    private val cacheMode: CacheMode,
    private val body: java.util.HashMap<String, Any?>
) : Function1<BodyRequest, Unit> {

    override fun invoke(request: BodyRequest) {
        request.cacheMode = cacheMode
        request.json(body)
    }
}
