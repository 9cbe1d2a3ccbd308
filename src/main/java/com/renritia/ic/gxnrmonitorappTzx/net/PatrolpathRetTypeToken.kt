/*
 * Keeps the full generic type NetBeen<PatrolpathRet> at runtime, which erasure would otherwise
 * lose.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolpathRet

class PatrolpathRetTypeToken : TypeToken<NetBeen<PatrolpathRet>>()
