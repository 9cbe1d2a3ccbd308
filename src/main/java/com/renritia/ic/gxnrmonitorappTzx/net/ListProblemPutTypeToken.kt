/*
 * Subclass that keeps NetBeen<ProblemList> readable at runtime for the converter in the PUT call.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList

class ListProblemPutTypeToken : TypeToken<NetBeen<ProblemList>>()
