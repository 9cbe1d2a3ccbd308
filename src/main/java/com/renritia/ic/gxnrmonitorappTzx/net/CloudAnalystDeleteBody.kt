/*
 * Configures a BodyRequest by setting its cache mode and then attaching a String or HashMap body
 * as JSON.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class CloudAnalystDeleteBody(private val cacheMode: CacheMode, private val body:Any?):(BodyRequest) -> Unit{
    @Suppress("UNCHECKED_CAST")
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        // Any other body type, null included, leaves the request without a JSON body.
        when(body){
            is String->{
                request.json(body)
            }
            is HashMap<*,*>->{
                // Unchecked cast, so keys are assumed to be strings and are not verified.
                request.json(body as Map<String, Any?>)
            }
        }
    }
}
