package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * 自定义Body请求体配置
 */
class PutBodyConfig(
    private val cacheMode: CacheMode,
    private val body: HashMap<String, Any?>
) : (BodyRequest) -> Unit {
    /**
     * Same as PostBodyConfig; the HTTP method is set by the calling request function.
     */
    override fun invoke(request: BodyRequest) {
        request.apply {
            setCacheMode(this@PutBodyConfig.cacheMode)
            json(this@PutBodyConfig.body)
        }
    }
}
