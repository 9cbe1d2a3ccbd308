package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceList

/**
 * 获取固定类型
 */
class ListCurrentIssueTypeToken : TypeToken<NetBeen<AdduceList>>()
