/*
 * Captures the full generic type NetBeen<ReportBean> for converting DELETE responses.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean

class ReportDeleteType : TypeToken<NetBeen<ReportBean>>()
