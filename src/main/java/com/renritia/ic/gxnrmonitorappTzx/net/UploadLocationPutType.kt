/*
 * Gives the PUT call's converter the full type NetBeen<PatrolpathRet>, generics included, via
 * TypeToken.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolpathRet

class UploadLocationPutType : TypeToken<NetBeen<PatrolpathRet>>()
