/*
 * Named TypeToken subclass whose type keeps NetBeen<AppUpdateBean> at runtime for
 * currentVersionGet's converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.data.AppUpdateBean

class CurrentVersionGetTypeToken : TypeToken<NetBeen<AppUpdateBean>>()
