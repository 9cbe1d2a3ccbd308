/*
 * Named TypeToken subclass whose type holds NetBeen<UserBeen> for the response converter in
 * putInfo.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.comm.UserBeen

internal class PutInfoTypeToken : TypeToken<NetBeen<UserBeen>>()
