package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean

/**
 * PUT 请求 issueinfo 接口的返回类型
 */
class IssueInfoPutTypeToken : TypeToken<NetBeen<AdduceBean>>()
