package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

/**
 * 启用请求缓存并以 JSON 提交数据
 * @param cacheMode CacheMode请求缓存模式
 * @param body 请求接口携带的数据
 */
class IssueInfoPostBodyConfig(private val cacheMode: CacheMode, private val body: HashMap<String, Any?>):
    (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.setCacheMode(cacheMode)
        // The whole map becomes the JSON body when passed as issueInfoPostCall's block.
        request.json(body)
    }
}
