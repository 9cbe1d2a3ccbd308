/*
 * Pairs a total count with a list of patrol path items, each holding optional times, distance,
 * location, problem count and path JSON.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.inspection.data

/*
* 1.巡河时间
* 2.巡河距离
* 3.巡河区域
* 4.发现问题数量
* 5.巡河路径
* */
data class PatrolPathRecord(
    val total: Int = 0,
    var list: List<PatrolPathItem> = emptyList()
){
    /**
     * Every field is nullable and defaults to null, so an item can be built from partial data; the
     * path stays an unparsed JSON string.
     */
    data class PatrolPathItem(
        val id: String? = null,
        val startPatrolTime: String? = null,// 巡河开始时间
        val endPatrolTime: String? = null,// 巡河结束时间
        val distance: Double? = null, //覆盖距离
        val location: String? = null,
        val problemCount: Long? = null,
        val patrolPathJson: String? = null
    )
}
