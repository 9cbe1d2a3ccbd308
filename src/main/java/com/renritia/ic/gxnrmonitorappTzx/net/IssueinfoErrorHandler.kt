package com.renritia.ic.gxnrmonitorappTzx.net

// 错误回调
internal val IssueinfoErrorHandler: (Throwable) -> Unit = {
}
