package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList

/**
 * The named subclass keeps the NetBeen<ProblemList> type argument readable at runtime.
 */
public class ListProblemPostTypeToken : TypeToken<NetBeen<ProblemList>>()
