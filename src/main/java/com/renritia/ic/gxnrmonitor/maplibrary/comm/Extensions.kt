/*
 * Provides standalone map helpers. They build a cache path for TianDiTu tiles, find a basemap's
 * most detailed tile scale up to a level, and turn JSON text into an ArcGIS Polygon or into the
 * JSON of its first geometry. They also convert dp to pixels and round doubles to two decimals.
 * The JSON helpers catch every exception, print it, and return null or an empty string instead of
 * throwing.
 */
package com.renritia.ic.gxnrmonitor.maplibrary.comm

import android.content.Context
import android.os.Environment
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.PartCollection
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.layers.ImageTiledLayer
import com.esri.arcgisruntime.mapping.Basemap
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * ArcGIS API Key
 */
const val ARCGIS_API_KEY = "YOUR_ARCGIS_API_KEY"

/**
 * 天地图Token
 */
const val TIANDITU_TOKEN = "YOUR_TIANDITU_TOKEN"

/**
 * TianDiTu Cache Dir
 */
fun Context.getTianDiTuCacheDir(): String {
    // Uses external cache when storage is mounted or not removable and it is available, otherwise internal cache.
    val cachePath: String?
    if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
        || !Environment.isExternalStorageRemovable()) {
        cachePath = externalCacheDir?.path ?: cacheDir.path
    } else {
        cachePath = cacheDir.path
    }
    // Only the path string is built here, and the directory is not created. For example, a cache
    // path ending in /cache becomes /cache/TianDiTuCache.
    return cachePath + File.separator + "TianDiTuCache"
}

/**
 * The scale of the most detailed tile level up to [level] among the basemap's tiled layers; 0.0 (no limit) when none
 * has one.
 */
fun Basemap.scaleOfLevel(level: Int): Double = baseLayers
    .mapNotNull { layer ->
        (layer as? ImageTiledLayer)?.tileInfo?.levelsOfDetail
            ?.filter { lod -> lod.level <= level }
            ?.minOfOrNull { lod -> lod.scale }
    }
    .minOrNull() ?: 0.0

/**
 * Parse to polygon
 */
fun String.toParsePolygon(): Polygon? {
    return try {
        // Expects {"geometry":{"coordinates":[...]}}, where the array nests polygons, then rings,
        // then [x, y] pairs. A missing key or a wrong type throws and ends in the catch.
        val coordinates = JsonParser.parseString(this)
            .asJsonObject["geometry"]
            .asJsonObject["coordinates"]
            .asJsonArray
        // The coordinates are taken as already being in this spatial reference. Nothing is
        // projected.
        val sr = SpatialReference.create(4524)
        val polygons = mutableListOf<Geometry>()
        for (v in coordinates) {
            val item = v.asJsonArray
            val partCollection = PartCollection(sr)
            for (p in item) {
                val pointsCollection = PointCollection(sr)
                for (p2 in p.asJsonArray) {
                    val xy = p2.asJsonArray
                    // Only the first two numbers of each position are read, so a third value such
                    // as z is dropped.
                    pointsCollection.add(xy[0].asDouble, xy[1].asDouble)
                }
                partCollection.add(pointsCollection)
            }
            polygons.add(Polygon(partCollection))
        }
        // Union merges every parsed polygon into one geometry. The cast throws if the result is
        // not a Polygon, and that also returns null.
        GeometryEngine.union(polygons) as Polygon
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Parse Geometry Json
 */
fun String.parseGeometryJson(): String {
    try {
        // Only the first element of the "geo" array is used. Its "geometry" object is
        // re-serialized by Gson as compact JSON.
        val geoJson = JsonParser.parseString(this).asJsonObject["geo"].asJsonArray
        return if (geoJson.size() > 0) {
            Gson().toJson(geoJson[0].asJsonObject["geometry"].asJsonObject)
        } else ""
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // This line is reached only after an exception, so a failure and an empty array both give "".
    return ""
}

/**
 * Dp 2 px
 */
fun Context.dip2px(dpValue: Float): Int {
    val scale = resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density 2.75
    // gives 27.5 + 0.5 = 28.
    return (dpValue * scale + 0.5f).toInt()
}

fun Double.formatScaleTo2(): Double {
    // Rounds the double's exact value HALF_UP to two places. For example, 3.14159 gives 3.14 and
    // 0.125 gives 0.13.
    val bigDecimal = BigDecimal(this).setScale(2, RoundingMode.HALF_UP)
    return bigDecimal.toDouble()
}
