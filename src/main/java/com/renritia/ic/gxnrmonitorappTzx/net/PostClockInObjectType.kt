/*
 * Declares the same NetBeen of Any type token as PostClockInAnyType.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen

internal class PostClockInObjectType : TypeToken<NetBeen<Any>>()
