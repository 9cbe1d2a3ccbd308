/*
 * Handles the city-level reply for the area picker. It builds a list that starts with the chosen
 * province entry addressData[index1Layer], appends the returned cities, stores the list in
 * cityData and shows it as layer two.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.lib.multiplepicker.AddressBean
import com.renritia.ic.gxnrmonitor.lib.multiplepicker.AreaPickerView
import kotlin.jvm.internal.Ref

/** 地级市加载回调 */
internal class HomeViewModelCityLoadCallback(private val cityData: Ref.ObjectRef<MutableList<AddressBean>?>, private val addressData: List<AddressBean>, private val index1Layer: Int, private val view: AreaPickerView) : (NetBeen<List<AddressBean>>) -> Unit {
    override fun invoke(netData: NetBeen<List<AddressBean>>) {
        cityData.element = mutableListOf(addressData[index1Layer])
        // A reply with null data appends nothing, so the list holds only the chosen entry.
        cityData.element?.addAll(netData.data ?: emptyList())
        view.setLayer2(index1Layer, cityData.element)
    }
}
