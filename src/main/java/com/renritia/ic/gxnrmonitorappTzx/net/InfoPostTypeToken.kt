/*
 * Captures the generic NetBeen<UserBeen> type, keeping its UserBeen argument despite erasure.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.comm.UserBeen

class InfoPostTypeToken:TypeToken<NetBeen<UserBeen>>() {
}
