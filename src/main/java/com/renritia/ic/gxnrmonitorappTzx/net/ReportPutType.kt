/*
 * Type token capturing NetBeen<ReportBean> with its generic argument, used to convert PUT
 * responses.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean

class ReportPutType : TypeToken<NetBeen<ReportBean>>()
