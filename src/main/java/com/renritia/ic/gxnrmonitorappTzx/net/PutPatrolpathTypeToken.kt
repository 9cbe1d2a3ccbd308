/*
 * Subclassing TypeToken keeps the NetBeen<PatrolpathRet> generic type available at runtime for the
 * converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolpathRet

class PutPatrolpathTypeToken : TypeToken<NetBeen<PatrolpathRet>>()
