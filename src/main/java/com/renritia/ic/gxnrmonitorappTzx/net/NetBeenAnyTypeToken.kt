/*
 * Captures NetBeen<Any> as a runtime type for converter.onConvert calls.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen

class NetBeenAnyTypeToken : TypeToken<NetBeen<Any>>()
