package com.renritia.ic.gxnrmonitor.cameralibrary.utils

/**
 * 校验码接口返回的模型，code为-1024时是本地错误
 */
data class VerifyCodeBeen(
    var code: Int = -1,
    var msg: String = "",
    var data: List<VerifyCodeItem>? = null,
) {
    /** One entry per hash sent; nothing in the app reads its fields yet. */
    class VerifyCodeItem
}
