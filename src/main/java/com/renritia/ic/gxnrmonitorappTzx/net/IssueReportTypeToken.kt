/*
 * Keeps the full NetBeen<ReportBean> type at runtime through its generic superclass, for a
 * converter to read.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean

class IssueReportTypeToken: TypeToken<NetBeen<ReportBean>>() {
}
