/*
 * Captures NetBeen<ReportBean> as a runtime type; reportGetCall2 passes its type to the converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean

class ReportGetTypeToken2 :
    TypeToken<NetBeen<ReportBean>>()
