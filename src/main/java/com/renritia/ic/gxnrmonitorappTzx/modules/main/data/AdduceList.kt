package com.renritia.ic.gxnrmonitorappTzx.modules.main.data

/**
 * 举证列表
 */
data class AdduceList(
    val total: Int = 0,
    val list: List<AdduceBean> = emptyList()
)
