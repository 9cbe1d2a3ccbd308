/*
 * Keeps the full NetBeen<ReportBean> type at runtime for getReport, which hands it to the
 * converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean

class GetReportTypeToken: TypeToken<NetBeen<ReportBean>>() {
}
