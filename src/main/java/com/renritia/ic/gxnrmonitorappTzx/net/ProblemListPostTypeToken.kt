/*
 * Keeps the full generic type NetBeen<ProblemList> at runtime so the POST reply's converter can
 * decode it.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemList

class ProblemListPostTypeToken: TypeToken<NetBeen<ProblemList>>()
