/*
 * Pairs a warning count with warning records; the list defaults to empty.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.data

data class WarningList(
    val total: Int = 0, // 总数
    val list: List<WarningBeen> = emptyList() // 告警列表
)
