/*
 * Holds NetBeen<PatrolpathRet> as a runtime Type for the converter in getPatrolpath.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolpathRet

class GetPatrolpathTypeToken : TypeToken<NetBeen<PatrolpathRet>>()
