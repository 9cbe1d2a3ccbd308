package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean

/**
 * Keeps the full generic type NetBeen<List<PatrolscopeBean>> available at runtime for the
 * converter.
 */
internal class PatrolscopeDeleteType : TypeToken<NetBeen<List<PatrolscopeBean>>>()
