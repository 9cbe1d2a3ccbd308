/*
 * Handles the village-level reply for the area picker. It builds a list that starts with the
 * chosen county entry, appends the returned villages, stores the list in villageData and shows it
 * as layer four.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.lib.multiplepicker.AddressBean
import com.renritia.ic.gxnrmonitor.lib.multiplepicker.AreaPickerView
import kotlin.jvm.internal.Ref

/** 村加载回调 */
internal class HomeViewModelVillageLoadCallback(private val villageData: Ref.ObjectRef<MutableList<AddressBean>?>, private val areaData: Ref.ObjectRef<MutableList<AddressBean>?>, private val index3Layer: Int, private val view: AreaPickerView) : (NetBeen<List<AddressBean>>) -> Unit {
    override fun invoke(netData: NetBeen<List<AddressBean>>) {
        // The county list in areaData must already be loaded with index3Layer in range; a null
        // list throws here.
        villageData.element = mutableListOf(areaData.element!![index3Layer])
        villageData.element?.addAll(netData.data ?: emptyList())
        view.setLayer4(index3Layer, villageData.element)
    }
}
