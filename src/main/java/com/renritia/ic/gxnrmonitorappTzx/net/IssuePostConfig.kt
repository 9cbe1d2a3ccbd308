/*
 * Sets the request's cache mode and, only for a String or HashMap body, a JSON body. Its type
 * matches the block parameter of issuePost.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

public class IssuePostConfig(val cacheMode: CacheMode, val body:Any?) : (BodyRequest) -> Unit{
    override fun invoke(request: BodyRequest) {
        request.cacheMode = cacheMode
            // A null body or any other type leaves the request body unset. A LinkedHashMap still
            // matches, because it is a HashMap.
            when(body){
                is String -> request.json(body as String?)
                is HashMap<*,*> ->  request.json(body as MutableMap<String,Any>)
                else -> {}
            }

    }
}
