/*
 * Supplies the generic type that the PUT request helper uses to decode a NetBeen of ProblemList.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList

class PutProblemType: TypeToken<NetBeen<ProblemList>>()
