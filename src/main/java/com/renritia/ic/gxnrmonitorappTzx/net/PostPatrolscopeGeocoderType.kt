/*
 * Subclassing TypeToken keeps the full generic type NetBeen<List<PatrolscopeBean>> available at
 * runtime despite type erasure.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean

internal class PostPatrolscopeGeocoderType : TypeToken<NetBeen<List<PatrolscopeBean>>>()
