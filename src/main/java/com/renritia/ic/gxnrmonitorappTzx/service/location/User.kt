/*
 * Mutable position and identity record with preset values; the companion instance gives callers
 * one shared object to update.
 */
package com.renritia.ic.gxnrmonitorappTzx.service.location

class User {
    var OrderID: String = "3HJWJWJ9-20181026-44d655pf"
    var ManufactureID: String = "YOUR_MANUFACTURE_ID"
    var UASID: String = "D2000GLS20220464"
    var TimeStamp: Long = 20180616120530
    /**
     * Private with no accessor, so outside code cannot read this or Coordinate.
     */
    private val FlightTime: Double = 320.0
    private val Coordinate: String = "WGS-84"
    var Longitude: Double = 107.35097731725914
    var Latitude: Double = 21.939602199009850
    private var Gs: Double = 0.0
    var Altitude: Double = 0.0
    var Height: Double = 0.0
    var Course: Double = 0.0
    /**
     * Each User builds its own DeviceInfo; the shared instance's device fields are edited through
     * it.
     */
    var DeviceInfo: DeviceInfo = DeviceInfo()

    companion object {
        val instance: User = User()
    }
}
