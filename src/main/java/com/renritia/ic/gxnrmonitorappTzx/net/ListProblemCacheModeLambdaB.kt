/*
 * Copies its captured cache mode onto any UrlRequest it is applied to.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.UrlRequest

internal class ListProblemCacheModeLambdaB(private val cacheMode: CacheMode) :
    Function1<UrlRequest, Unit> {

    override fun invoke(p1: UrlRequest) {
        p1.cacheMode = cacheMode
    }

}
