/*
 * Subclassing TypeToken records NetBeen<ReportBean> in class metadata, so its type keeps the
 * generic argument.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean

class ReportPostTypeToken4 :
    TypeToken<NetBeen<ReportBean>>()
