/*
 * The anonymous-style subclass keeps NetBeen<Any> as a full parameterized type readable through
 * type.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen

class GetNetBeenTypeToken : TypeToken<NetBeen<Any>>() {
}
