/*
 * Sets the given cache mode on a URL request; visible only inside this file.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

private class GetCacheConfigB(private val cacheMode: CacheMode) : Function1<UrlRequest, Unit> {
	override fun invoke(request: UrlRequest) {
		val it: UrlRequest = request
		it.setCacheMode(cacheMode)
	}
}
