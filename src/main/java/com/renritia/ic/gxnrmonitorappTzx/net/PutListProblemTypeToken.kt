/*
 * Named TypeToken subclass that preserves NetBeen<ProblemList> as a runtime Type for the PUT
 * response converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList

class PutListProblemTypeToken : TypeToken<NetBeen<ProblemList>>()
