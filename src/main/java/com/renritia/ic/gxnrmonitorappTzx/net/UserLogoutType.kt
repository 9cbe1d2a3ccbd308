/*
 * Captures NetBeen<Any> as a reflective Type, keeping its generic argument.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen

class UserLogoutType : TypeToken<NetBeen<Any>>()
