/*
 * One recorded patrol path point with coordinates, distance from the previous point, and a
 * creation time that defaults to construction-time epoch milliseconds.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.map.data

data class PatrolPathDetailInfo(
    var pddZ:Double = 0.0,
    var ppdCreateTime:Long = System.currentTimeMillis(),
    var ppdId:String = "",
    var ppdPreviousPointDistance:Double = 0.0,
    var ppdX:Double = 0.0,
    var ppdY:Double = 0.0
)
