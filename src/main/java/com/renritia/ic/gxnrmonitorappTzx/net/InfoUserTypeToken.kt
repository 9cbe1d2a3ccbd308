/*
 * Captures NetBeen<UserBeen> with its type argument, used by InfoGetRequest to convert responses.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.comm.UserBeen

class InfoUserTypeToken:TypeToken<NetBeen<UserBeen>>() {
}
