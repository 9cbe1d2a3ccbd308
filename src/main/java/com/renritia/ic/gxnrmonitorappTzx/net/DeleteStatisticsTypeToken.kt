/*
 * Keeps the full NetBeen<Statistics> type at runtime for deleteStatistics, which hands it to the
 * converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.Statistics

class DeleteStatisticsTypeToken: TypeToken<NetBeen<Statistics>>() {
}
