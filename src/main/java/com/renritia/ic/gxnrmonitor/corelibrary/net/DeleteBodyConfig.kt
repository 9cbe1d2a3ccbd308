/*
 * Sets the cache mode on a body request and attaches a String or HashMap body as JSON; any other
 * body, null included, adds no body.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class DeleteBodyConfig(
	private val cacheMode: CacheMode,
	private val body: Any?,
) : Function1<BodyRequest, Unit> {
	override fun invoke(request: BodyRequest) {
		val it: BodyRequest = request
		it.setCacheMode(cacheMode)
		when (body) {
			is String -> it.json(body)
			is HashMap<*, *> -> it.json(body as Map<String, Any?>)
		}
	}
}
