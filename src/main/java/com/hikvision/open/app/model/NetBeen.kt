/*
 * Open, mutable generic wrapper for a code, a message and an optional payload.
 */
package com.hikvision.open.app.model

open class NetBeen<T>(
    var code: String = "",
    var msg: String = "",
    var data: T? = null
)
