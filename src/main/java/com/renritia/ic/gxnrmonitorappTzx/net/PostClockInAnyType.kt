/*
 * Supplies the NetBeen of Any type that PostClockInCall passes to its converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen

internal class PostClockInAnyType : TypeToken<NetBeen<Any>>()
