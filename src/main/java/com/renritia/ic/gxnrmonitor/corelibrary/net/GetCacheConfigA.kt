/*
 * Sets the given cache mode on a URL request; EasyNetRequest uses it for its GET calls.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

class GetCacheConfigA(private val cacheMode: CacheMode) : Function1<UrlRequest, Unit> {
	override fun invoke(request: UrlRequest) {
		val it: UrlRequest = request
		it.setCacheMode(cacheMode)
	}
}
