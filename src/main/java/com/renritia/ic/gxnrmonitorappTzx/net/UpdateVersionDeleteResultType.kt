/*
 * Captures the full generic type NetBeen<AppUpdateBean> through a TypeToken subclass, so the
 * converter receives the parameterized type rather than the erased class.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.data.AppUpdateBean

open class UpdateVersionDeleteResultType : TypeToken<NetBeen<AppUpdateBean>>()
