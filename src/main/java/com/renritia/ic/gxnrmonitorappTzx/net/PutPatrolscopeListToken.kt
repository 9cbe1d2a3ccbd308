/*
 * Captures NetBeen of a PatrolscopeBean list as a runtime type for the PUT converter call.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean

class PutPatrolscopeListToken : TypeToken<NetBeen<List<PatrolscopeBean>>>()
