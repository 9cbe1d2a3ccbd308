/*
 * Keeps the full type NetBeen<List<OSSBean>> at runtime, which a plain class reference would
 * erase.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.OSSBean

class IssueinfoFJUploadType:TypeToken<NetBeen<List<OSSBean>>>()
