package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen

/**
 * 泛型占位类, 用于获取 NetBeen<String> 的类型.
 */
internal class PostTypeToken : TypeToken<NetBeen<String>>()
