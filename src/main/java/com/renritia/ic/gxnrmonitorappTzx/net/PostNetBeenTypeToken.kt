/*
 * Captures the generic type NetBeen<Any> through subclassing, so it survives erasure.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen

class PostNetBeenTypeToken : TypeToken<NetBeen<Any>>() {
}
