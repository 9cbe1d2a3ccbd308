/*
 * Captures NetBeen<PatrolpathRet> as a runtime Type through a named TypeToken subclass.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolpathRet

class PostPatrolpathTypeToken : TypeToken<NetBeen<PatrolpathRet>>()
