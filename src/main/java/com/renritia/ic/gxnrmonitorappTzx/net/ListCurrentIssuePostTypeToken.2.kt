package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceList

/**
 * Keeps the full generic response type for the converter despite erasure.
 */
internal class ListCurrentIssuePostTypeToken : TypeToken<NetBeen<AdduceList>>()
