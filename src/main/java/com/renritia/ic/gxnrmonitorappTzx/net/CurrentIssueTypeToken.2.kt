package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceList

/**
 * 当前问题列表返回数据的类型
 */
class CurrentIssueTypeToken : TypeToken<NetBeen<AdduceList>>()
