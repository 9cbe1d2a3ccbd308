/*
 * Captures NetBeen<AdduceBean> as a runtime type for the DELETE response converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean

class IssueinfoDeleteType:TypeToken<NetBeen<AdduceBean>>()
