package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen

/**
 * Subclassing keeps NetBeen<Any> readable at runtime as the conversion target type.
 */
class DeleteTypeToken : TypeToken<NetBeen<Any>>()
