/*
 * Takes a network result of address beans, puts a fixed first entry ahead of them, and opens an
 * area picker over the combined list. Each picker callback reports one selected index per level,
 * so the array's size gives the level being chosen. Index 0 at a level publishes that entry to
 * model.locationFlow and closes the picker. Any other index asks region for the next level's list
 * and hands it a load callback holding the shared Ref for that level. The next level reads its
 * list from that Ref.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import android.content.Context
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.lib.multiplepicker.AddressBean
import com.renritia.ic.gxnrmonitor.lib.multiplepicker.AreaPickerView
import com.renritia.ic.gxnrmonitorappTzx.net.region
import kotlin.jvm.internal.Ref

internal class RegionSelectorCallback(
    private val context: Context,
    private val model: HomeViewModel,
) :
    Function1<NetBeen<List<AddressBean>>, Unit> {

    override fun invoke(addressNetData: NetBeen<List<AddressBean>>) {
        // A null payload gives an empty list, so the picker then offers only the fixed entry.
        val data: List<AddressBean> = addressNetData.data?: emptyList()
        val guangxi = AddressBean()
        guangxi.label="广西壮族自治区"
        guangxi.value="450000"
        // The fixed entry sits at index 0, so choosing index 0 at the first level selects it
        // directly.
        val list: MutableList<AddressBean> = mutableListOf(guangxi)
        list.addAll(data)
        // 打开省地县的选择
        val province = Ref.ObjectRef<MutableList<AddressBean>?>()
        val city = Ref.ObjectRef<MutableList<AddressBean>?>()
        val district = Ref.ObjectRef<MutableList<AddressBean>?>()
        val areaPickerView = AreaPickerView(context, list)
        // areaArray 为各级选中的下标，长度即当前选择的层级
        areaPickerView.setAreaPickerViewCallback { areaArray ->
            when (areaArray.size) {
                1 -> {
                    val infoDatum = list[areaArray[0]]
                    if (areaArray[0] == 0) {
                        model.locationFlow.value = infoDatum
                        areaPickerView.dismiss()
                    } else {
                        val value = infoDatum.value
                        region(context, value, HomeViewModelCityLoadCallback(province, list, areaArray[0], areaPickerView))
                    }
                }
                2 -> {
                    // A level-2 pick that arrives before the province list exists is ignored.
                    if(province.element == null) return@setAreaPickerViewCallback
                    val infoDatum = province.element!![areaArray[1]]
                    if (areaArray[1] == 0) {
                        model.locationFlow.value = infoDatum
                        areaPickerView.dismiss()
                    } else {
                        val value = infoDatum.value
                        region(context, value, HomeViewModelAreaLoadCallback(city, province, areaArray[1], areaPickerView))
                    }
                }
                3 -> {
                    if(city.element == null) return@setAreaPickerViewCallback
                     val infoDatum = city.element!![areaArray[2]]
                    // As at the upper levels, index 0 stops here with the current entry instead of
                    // loading a deeper list.
                    if (areaArray[2] == 0) {
                        model.locationFlow.value = infoDatum
                        areaPickerView.dismiss()
                    } else {
                        val value = infoDatum.value
                        region(context, value, HomeViewModelVillageLoadCallback(district, city, areaArray[2], areaPickerView))
                    }
                }
                // The fourth level only publishes the entry and leaves the picker open; with no
                // district list yet the pick is dropped.
                4 -> {
                    when(district.element == null){
                        true -> return@setAreaPickerViewCallback
                        false ->{
                            val infoDatum = district.element!![areaArray[3]]
                            model.locationFlow.value = infoDatum
                        }
                    }
                }
            }
        }
        areaPickerView.setSelect(null)
        areaPickerView.show()
    }
}
