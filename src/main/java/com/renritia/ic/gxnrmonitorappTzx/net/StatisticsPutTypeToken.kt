/*
 * A subclass that holds NetBeen<Statistics> as a full generic type for conversion.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.Statistics

class StatisticsPutTypeToken : TypeToken<NetBeen<Statistics>>()
