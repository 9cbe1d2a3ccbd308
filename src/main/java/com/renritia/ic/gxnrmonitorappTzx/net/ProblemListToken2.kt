/*
 * Captures NetBeen<ProblemList> at runtime, the same type as ProblemListToken.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList

class ProblemListToken2:TypeToken<NetBeen<ProblemList>>()
