package com.renritia.ic.gxnrmonitor.cameralibrary.utils

/**
 * Des: 服务器返回的基础模型
 */
data class NetBeen(
    //错误码
    var code: Int = -1,
    //错误信息
    var msg: String = "",
    //返回值
    var data: String? = null,
)
