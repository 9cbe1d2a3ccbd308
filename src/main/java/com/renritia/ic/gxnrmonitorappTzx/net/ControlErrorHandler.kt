package com.renritia.ic.gxnrmonitorappTzx.net

// 忽略所有错误
val ControlErrorHandler = { error: Throwable ->
}
