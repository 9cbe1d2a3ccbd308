/*
 * Captures NetBeen<Any> as a runtime type through the TypeToken superclass.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen

internal class ReportFlowStartTypeToken : TypeToken<NetBeen<Any>>()
