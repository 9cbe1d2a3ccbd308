@file:JvmName("OkhttpUtilsKt")

package com.renritia.ic.gxnrmonitor.cameralibrary.utils

/**
 * Http响应成功码
 */
const val SUCCEED_CODE = 0
