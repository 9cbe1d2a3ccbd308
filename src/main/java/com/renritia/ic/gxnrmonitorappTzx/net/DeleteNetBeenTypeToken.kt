/*
 * Subclassing captures NetBeen<Any>, so its full generic type survives erasure at runtime.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen

class DeleteNetBeenTypeToken : TypeToken<NetBeen<Any>>() {
}
