package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen

/**
 * Subclassing keeps NetBeen<Any> in the generic supertype, readable at runtime.
 */
class UserLogoutPostResultType : TypeToken<NetBeen<Any>>()
