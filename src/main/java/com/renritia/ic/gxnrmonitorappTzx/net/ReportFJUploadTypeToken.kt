/*
 * Captures NetBeen<List<OSSBean>> as a runtime type for the upload converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.OSSBean

internal class ReportFJUploadTypeToken : TypeToken<NetBeen<List<OSSBean>>>()
