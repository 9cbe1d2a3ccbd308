/* Stand-in for com.drake.net (see NetConfig.kt): the request failures. */
package com.drake.net.exception

import okhttp3.Request
import okhttp3.Response
import java.io.IOException

open class NetException(val request: Request?, message: String? = null, cause: Throwable? = null) : IOException(message, cause)

/** The response could not be turned into the requested type. */
open class ConvertException(val response: Response, message: String? = null, cause: Throwable? = null) :
    NetException(response.request, message, cause)

/** The server answered with an error; [tag] carries its code. */
open class ResponseException(val response: Response, message: String? = null, cause: Throwable? = null, val tag: Any? = null) :
    NetException(response.request, message, cause)

/** [com.drake.net.cache.CacheMode.READ] found nothing cached for the request. */
class NoCacheException(request: Request, message: String? = "no cache for ${request.url}") : NetException(request, message)
