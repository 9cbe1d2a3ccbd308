/*
 * Captures NetBeen<PatrolpathRet> as a reflective Type for the DELETE call's converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolpathRet

class UploadLocationDeleteType : TypeToken<NetBeen<PatrolpathRet>>()
