/*
 * Captures the generic type NetBeen of ClockInList at runtime, for use when converting responses.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ClockInList

class ClockInTypeToken : TypeToken<NetBeen<ClockInList>>()
