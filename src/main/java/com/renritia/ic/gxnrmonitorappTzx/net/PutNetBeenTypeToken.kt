/*
 * Anchors NetBeen<Any> in a subclass so its type argument remains available at runtime.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen

class PutNetBeenTypeToken : TypeToken<NetBeen<Any>>() {
}
