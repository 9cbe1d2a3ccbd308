package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceList

/**
 * Captures NetBeen<AdduceList> as a runtime Type, which erasure would otherwise drop.
 */
internal class ListCurrentIssuePutTypeToken : TypeToken<NetBeen<AdduceList>>()
