/*
 * Holds one app-wide instance, created lazily under a lock on first access, with two nullable map
 * view references that stay null until assigned.
 */
package com.renritia.ic.gxnrmonitorappTzx.comm

import com.esri.arcgisruntime.mapping.view.MapView
import com.renritia.ic.gxnrmonitor.maplibrary.map.WrapperMapView
import kotlin.LazyThreadSafetyMode

class SmallWindows private constructor(){
    var smallMapView :MapView? = null
    var smallWindowsMapView :WrapperMapView? = null
    companion object{
        val instance: SmallWindows by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SmallWindows()
    }
    }
}
