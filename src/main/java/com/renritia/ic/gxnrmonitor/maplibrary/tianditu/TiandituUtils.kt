package com.renritia.ic.gxnrmonitor.maplibrary.tianditu

import android.content.Context
import com.esri.arcgisruntime.mapping.view.MapView
import com.renritia.ic.gxnrmonitor.maplibrary.comm.TIANDITU_TOKEN
import com.renritia.ic.gxnrmonitor.maplibrary.comm.getTianDiTuCacheDir

object TiandituUtils {
    /**
     * Replaces the map's base layers with the chosen Tianditu map and its labels (image: 11 + 12, vector: 13 + 14).
     * Nothing happens while the view has no map.
     */
    fun toggleBaseMapLayer(mapView: MapView?, style: MyBasemapStyleEnum, context: Context?) {
        val baseLayers = mapView?.map?.basemap?.baseLayers ?: return
        val types = if (style == MyBasemapStyleEnum.TIANDITU_IMAGE) listOf(11, 12) else listOf(13, 14)
        baseLayers.clear()
        types.forEach {
            baseLayers.add(
                TianDiTuLayerBuilder()
                    .setLayerType(it)
                    .setCachePath(context?.getTianDiTuCacheDir())
                    .setToken(TIANDITU_TOKEN)
                    .build()
            )
        }
    }
}
