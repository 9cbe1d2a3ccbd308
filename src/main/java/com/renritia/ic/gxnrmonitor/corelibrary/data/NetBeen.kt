package com.renritia.ic.gxnrmonitor.corelibrary.data

/**
 * The server's answer: code 0 is success, msg its message, data the payload (null when absent).
 * Open so answers can subclass it with a fixed T (LoginBeen).
 */
open class NetBeen<T>(
    var code: Int = 0,
    var msg: String = "",
    var data: T? = null
)
