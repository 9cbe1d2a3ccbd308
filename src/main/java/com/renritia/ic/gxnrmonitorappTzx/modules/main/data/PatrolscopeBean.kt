/*
 * Patrol scope record; id, checkin and markDayTime are mutable.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.data

/**
 * 巡查范围 Bean
 */
data class PatrolscopeBean(
    var id: String? = null,
    val name: String? = null,
    val createTime: String? = null,
    val geometry: String? = null,
    var checkin: Int = 0,
    var markDayTime: String? = null,
    val userName: String? = null,
) {
    /**
     * Only checkin == 1 reads as checked in; any other value does not.
     */
    fun stateStr(): String {
        return if (checkin == 1) "已打卡" else "未打卡"
    }
}
