/*
 * Subclass whose superclass signature keeps the NetBeen<ReportBean> type argument for converters
 * at runtime.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean

class ReportTypeToken : TypeToken<NetBeen<ReportBean>>()
