package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList

/**
 * Subclasses TypeToken so the nested generic type NetBeen<ProblemList> is kept at runtime for
 * parsing responses.
 */
class ListProblemPutType : TypeToken<NetBeen<ProblemList>>()
