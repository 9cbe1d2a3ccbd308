/*
 * When invoked, sets the stored cache mode on a body request and sends the map as JSON; key types
 * go unchecked.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class ListProblemPostBlock(
	private	val cacheMode:CacheMode,
	private	val body: HashMap<*, *>,
) : (BodyRequest) -> Unit {
	override fun invoke(request: BodyRequest) {
		request.apply {
			this.cacheMode = this@ListProblemPostBlock.cacheMode
			@Suppress("UNCHECKED_CAST")
			json(body as Map<String, Any?>)
		}
	}
}
