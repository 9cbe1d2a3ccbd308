package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest
import java.util.HashMap

/**
 * Fits the BodyRequest block type; sets the cache mode, then sends body as JSON.
 */
public class ListProblemPostBlock(
  public val cacheMode: CacheMode,
  public val body: HashMap<String, Any?>,
) : Function1<BodyRequest, Unit> {
  override fun invoke(request: BodyRequest) {
    request.setCacheMode(cacheMode)
    request.json(body)
  }
}
