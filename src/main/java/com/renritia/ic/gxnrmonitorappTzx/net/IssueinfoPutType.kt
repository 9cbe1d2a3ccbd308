/*
 * Captures NetBeen<AdduceBean> as a runtime type for the PUT response converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean

class IssueinfoPutType:TypeToken<NetBeen<AdduceBean>>()
