/*
 * Holds NetBeen<ProblemTypeBeen> as a runtime Type, which ProblemTypeDeleteLambda hands to the
 * response converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemTypeBeen

internal class ProblemTypeDeleteTypeToken : TypeToken<NetBeen<ProblemTypeBeen>>()
