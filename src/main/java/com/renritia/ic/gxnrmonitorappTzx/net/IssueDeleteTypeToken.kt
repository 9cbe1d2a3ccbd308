/*
 * Subclassing TypeToken keeps NetBeen<ReportBean> available as a runtime Type despite erasure, for
 * the converter to use.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean

class IssueDeleteTypeToken : TypeToken<NetBeen<ReportBean>>()
