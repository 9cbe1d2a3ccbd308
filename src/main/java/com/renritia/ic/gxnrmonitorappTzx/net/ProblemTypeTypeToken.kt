/*
 * Captures the full generic type NetBeen<ProblemTypeBeen> at runtime through a named TypeToken
 * subclass.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemTypeBeen

class ProblemTypeTypeToken : TypeToken<NetBeen<ProblemTypeBeen>>()
