package com.renritia.ic.gxnrmonitor.maplibrary.tianditu

import com.esri.arcgisruntime.arcgisservices.LevelOfDetail
import com.esri.arcgisruntime.arcgisservices.TileInfo
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.layers.WebTiledLayer

/**
 * Builds one Tianditu WMTS layer in CGCS2000 longitude/latitude (tile matrix set "c", wkid 4490, levels 1-18).
 * Layer types: 11 image, 12 image labels, 13 vector, 14 vector labels; an unknown type gives the image layer.
 */
class TianDiTuLayerBuilder {
    private var layerType = 11
    private var token = ""

    fun setLayerType(layerType: Int) = apply { this.layerType = layerType }

    /** A WebTiledLayer keeps no tile cache on disk, so the folder is not used. */
    fun setCachePath(cachePath: String?) = this

    fun setToken(token: String) = apply { this.token = token }

    fun build(): Layer {
        val layerName = LAYER_NAMES[layerType] ?: LAYER_NAMES.getValue(11)
        val sr = SpatialReference.create(4490)
        // level 1 spans 360 degrees in two 256-pixel tiles; each level halves the resolution; scales at 96 dpi
        val levels = (1..18).map { level ->
            val resolution = 0.703125 / (1 shl (level - 1))
            LevelOfDetail(level, resolution, resolution * 111319.49079327357 * 96 / 0.0254)
        }
        val tileInfo = TileInfo(96, TileInfo.ImageFormat.PNG, levels, Point(-180.0, 90.0, sr), sr, 256, 256)
        val url = "https://t{subDomain}.tianditu.gov.cn/${layerName}_c/wmts?SERVICE=WMTS&REQUEST=GetTile" +
                "&VERSION=1.0.0&LAYER=$layerName&STYLE=default&TILEMATRIXSET=c&FORMAT=tiles" +
                "&TILEMATRIX={level}&TILEROW={row}&TILECOL={col}&tk=$token"
        return WebTiledLayer(url, (0..7).map { it.toString() }, tileInfo, Envelope(-180.0, -90.0, 180.0, 90.0, sr))
            .apply { name = layerName }
    }

    companion object {
        private val LAYER_NAMES = mapOf(11 to "img", 12 to "cia", 13 to "vec", 14 to "cva")
    }
}
