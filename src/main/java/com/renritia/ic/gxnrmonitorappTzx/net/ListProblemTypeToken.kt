/*
 * Keeps the generic type NetBeen of ProblemList readable at runtime despite type erasure.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList

class ListProblemTypeToken : TypeToken<NetBeen<ProblemList>>()
