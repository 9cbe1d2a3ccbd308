/*
 * Supplies the NetBeen<Any> runtime type used when converting flow start responses.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen

internal class ReportFlowStartGetTypeToken : TypeToken<NetBeen<Any>>()
