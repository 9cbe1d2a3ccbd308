/*
 * Captures the full generic type NetBeen<WarningList> at runtime rather than the erased class.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.WarningList

class WarningsNetBeenType  : TypeToken<NetBeen<WarningList>>()
