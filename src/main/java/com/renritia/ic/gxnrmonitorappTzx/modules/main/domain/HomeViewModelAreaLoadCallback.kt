/*
 * Handles the county-level reply for the area picker. It builds a list that starts with the chosen
 * city entry, appends the returned entries, stores the list in the shared reference and shows it
 * as layer three.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.lib.multiplepicker.AddressBean
import com.renritia.ic.gxnrmonitor.lib.multiplepicker.AreaPickerView
import kotlin.jvm.internal.Ref

/** 县级加载回调 */
internal class HomeViewModelAreaLoadCallback(private val areaData: Ref.ObjectRef<MutableList<AddressBean>?>, private val cityData: Ref.ObjectRef<MutableList<AddressBean>?>, private val index2Layer: Int, private val view: AreaPickerView) : (NetBeen<List<AddressBean>>) -> Unit {
    override fun invoke(netData: NetBeen<List<AddressBean>>) {
        // cityData must already hold a list in which index2Layer is in range, or this line throws.
        areaData.element = mutableListOf(cityData.element!![index2Layer])
        areaData.element?.addAll(netData.data ?: emptyList())
        view.setLayer3(index2Layer, areaData.element)
    }
}
