package com.renritia.ic.gxnrmonitorappTzx.modules.main.data

//打卡记录列表实体类
data class ClockInList(
    val total: Int = 0,
    val list: List<PatrolscopeBean> = listOf(),
    )
