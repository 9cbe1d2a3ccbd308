package com.renritia.ic.gxnrmonitorappTzx.net

// Errors are ignored.
val loginCaptchaErrorHandler: (Throwable) -> Unit = {}
