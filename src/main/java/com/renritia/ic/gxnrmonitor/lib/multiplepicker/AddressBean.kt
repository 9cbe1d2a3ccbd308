package com.renritia.ic.gxnrmonitor.lib.multiplepicker

/**
 * 行政区: label 名称, value 区划代码; status 为选中状态
 */
class AddressBean {
    var label: String = ""
    var value: String = ""
    @get:JvmName("isStatus")
    var status: Boolean = false
}
