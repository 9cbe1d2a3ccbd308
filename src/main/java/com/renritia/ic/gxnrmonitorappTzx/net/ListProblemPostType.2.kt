package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList

/**
 * Subclassing keeps the full generic type NetBeen<ProblemList> readable at runtime for the
 * converter.
 */
open class ListProblemPostType: TypeToken<NetBeen<ProblemList>>()
