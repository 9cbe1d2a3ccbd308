/*
 * Sets a UrlRequest's cache mode to the stored value and changes nothing else on the request.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

internal class RePasswordGetConfig(private val cacheMode: CacheMode) : Function1<UrlRequest, Unit> {
	override operator fun invoke(it: UrlRequest) {
		it.cacheMode = this@RePasswordGetConfig.cacheMode;
	}
}
