/*
 * Configures a BodyRequest by setting the stored cache mode and sending the stored map as its JSON
 * body, matching the lambdas' block type.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

internal class ProblemTypePutConfig(private val cacheMode: CacheMode, private val body: HashMap<*, *>) :
		Function1<BodyRequest, Unit> {
	override operator fun invoke(it: BodyRequest) {
		it.cacheMode = this@ProblemTypePutConfig.cacheMode;
		it.json(this@ProblemTypePutConfig.body as Map<String, Any?>);
	}
}
