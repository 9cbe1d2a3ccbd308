/*
 * Request block for PUT calls: when invoked on a BodyRequest it applies the stored cache mode,
 * then sends the stored map as JSON.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * ReadThenPut 请求配置项
 */
internal class ReadThenPutConfig(
    private val cacheMode: CacheMode,
    private val body: HashMap<String, Any?>
) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        request.json(body)
    }
}
