/*
 * Captures NetBeen<List<PatrolscopeBean>> as a runtime type by subclassing TypeToken, and
 * patrolscopePost passes this type to the converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean

class PatrolscopePostTypeToken : TypeToken<NetBeen<List<PatrolscopeBean>>>()
