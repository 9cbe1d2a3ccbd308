/*
 * Subclassing TypeToken keeps NetBeen<List<PatrolscopeBean>> available at runtime despite erasure,
 * and patrolscopeGet reads its type.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean

class PatrolscopeGetTypeToken : TypeToken<NetBeen<List<PatrolscopeBean>>>()
