package com.renritia.ic.gxnrmonitorappTzx.net

/**
 * 登录请求的错误回调, 不做任何处理
 */
internal val postLoginErrorHandler: (Throwable) -> Unit = { }
