/*
 * Captures the generic type NetBeen<PatrolpathRet> so the converter can deserialize delete
 * responses into it.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolpathRet

class DeletePatrolpathTypeToken : TypeToken<NetBeen<PatrolpathRet>>()
