/* Stand-in for com.drake.net (see NetConfig.kt). */
package com.drake.net.interceptor

import com.drake.net.request.BaseRequest

/** Changes every request before it is built. */
fun interface RequestInterceptor {
    fun interceptor(request: BaseRequest)
}
