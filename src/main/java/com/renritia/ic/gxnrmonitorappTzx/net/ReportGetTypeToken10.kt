/*
 * Fixes NetBeen<ReportBean> in its supertype so the full generic type survives erasure at runtime.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean

class ReportGetTypeToken10 :
    TypeToken<NetBeen<ReportBean>>()
