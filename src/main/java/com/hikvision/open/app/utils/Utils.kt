package com.hikvision.open.app.utils

import android.content.Context
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.PartCollection
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.Layer
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.hikvision.open.app.model.MyBaseMapStyleEnum
import com.renritia.ic.gxnrmonitor.maplibrary.comm.TIANDITU_TOKEN
import com.renritia.ic.gxnrmonitor.maplibrary.comm.getTianDiTuCacheDir
import com.renritia.ic.gxnrmonitor.maplibrary.tianditu.TianDiTuLayerBuilder

object Utils {
    /**
     * The Tianditu base layers of a style: image 11 + labels 12, vector 13 + labels 14.
     */
    fun getBasemapBaselayers(style: MyBaseMapStyleEnum, context: Context): List<Layer> {
        val types = if (style == MyBaseMapStyleEnum.TIANDITU_IMAGE) listOf(11, 12) else listOf(13, 14)
        return types.map {
            TianDiTuLayerBuilder()
                .setLayerType(it)
                .setCachePath(context.getTianDiTuCacheDir())
                .setToken(TIANDITU_TOKEN)
                .build()
        }
    }

    /** An esri JSON point, e.g. {"x":120.1,"y":30.2,"spatialReference":{"wkid":4326}}; null if it is none. */
    fun parsePointFromEsrijson(json: String?): Point? = parseEsrijson(json) as? Point

    /** An esri JSON polygon ("rings"); null if it is none. */
    fun parsePolygonFromEsrijson(json: String?): Polygon? = parseEsrijson(json) as? Polygon

    /** An esri JSON polyline ("paths"); null if it is none. */
    fun parsePolylineFromEsrijson(json: String?): Polyline? = parseEsrijson(json) as? Polyline

    /**
     * The (Multi)Polygon of a GeoJSON Feature, or of the first feature of a FeatureCollection, in WGS84; null if
     * there is none.
     */
    fun TzzparsePolygonFromGeojson(json: String?): Polygon? = try {
        val root = JsonParser.parseString(json).asJsonObject
        val feature = if (root.has("features")) root.getAsJsonArray("features")[0].asJsonObject else root
        val geometry = feature.getAsJsonObject("geometry")
        val coordinates = geometry.getAsJsonArray("coordinates")
        val polygons = if (geometry.get("type").asString == "MultiPolygon") coordinates.map { it.asJsonArray }
        else listOf(coordinates)
        val parts = PartCollection(SpatialReferences.getWgs84())
        polygons.forEach { rings: JsonArray ->
            rings.forEach { ring ->
                val points = PointCollection(SpatialReferences.getWgs84())
                ring.asJsonArray.forEach { points.add(it.asJsonArray[0].asDouble, it.asJsonArray[1].asDouble) }
                parts.add(points)
            }
        }
        Polygon(parts)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    private fun parseEsrijson(json: String?): Geometry? = try {
        Geometry.fromJson(json)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
