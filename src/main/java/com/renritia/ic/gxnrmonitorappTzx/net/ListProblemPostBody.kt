/*
 * Body-request configuration block that applies a fixed cache mode and sends the given map as the
 * JSON body.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class ListProblemPostBody(
    private val cacheMode: CacheMode,//缓存
    private val body:HashMap<String, Any?>//json参数
):(BodyRequest)-> Unit{
    override fun invoke(p1: BodyRequest) {
        p1.cacheMode=cacheMode//设置缓存
        p1.json(body)//设置json类型参数
    }
}
