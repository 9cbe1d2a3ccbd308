/*
 * Mutable device description; type, brand, model and name have preset values, while unit and user
 * fields start empty.
 */
package com.renritia.ic.gxnrmonitorappTzx.service.location

class DeviceInfo {
    var Type: String = "TZX_APP"
    var Brand: String = "监测院"
    var Model: String = "DEFAULT"
    var Name: String = "田长巡APP"
    var UnitName: String = ""
    var UserName: String = ""
    var UserPhone: String = ""
    var Region: String = ""
}
