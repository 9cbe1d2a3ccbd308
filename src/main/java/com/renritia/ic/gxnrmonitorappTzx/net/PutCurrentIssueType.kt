package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceList

/**
 * 建立类方便配置接口网络请求
 */
class PutCurrentIssueType: TypeToken<NetBeen<AdduceList>>()
