/*
 * Keeps the full generic type NetBeen<ReportBean> available at runtime by subclassing TypeToken.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean

class ReportGetType : TypeToken<NetBeen<ReportBean>>()
