/*
 * TypeToken subclass that preserves NetBeen<AppUpdateBean> at runtime; currentVersionPost passes
 * its type to the converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.data.AppUpdateBean

class CurrentVersionPostTypeToken : TypeToken<NetBeen<AppUpdateBean>>()
