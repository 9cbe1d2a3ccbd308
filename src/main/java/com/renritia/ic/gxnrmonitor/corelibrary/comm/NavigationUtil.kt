/*
 * Launches navigation in external map apps through the baidumap, androidamap and qqmap URL
 * schemes, and converts coordinates between WGS84 and GCJ02. The baidumap path passes its location
 * string through as given. The androidamap and qqmap paths first shift each point with
 * wgs84togcj02, and use the raw point when it returns null. Both conversion directions share
 * transformLat, transformLng and the ellipsoid constants. The reverse direction subtracts an
 * offset computed at the GCJ02 point, so it only approximates an inverse. startActivity throws
 * when no app handles the intent; isInstalled can check for the app beforehand.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.comm

import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class NavigationUtil(private val context: Context) {
    /**
     * 打开百度地图
     */
    fun gotoBaiDuMap(yx: String) {
        // yx goes into the URI as is, neither converted nor URL-encoded; coord_type=wgs84 tells
        // the receiving app to read it as WGS84.
        val buffer = StringBuffer("baidumap://map/navi?coord_type=wgs84&location=")
            .append(yx).append("&src=").append(context.packageName)
        val intent = Intent()
        intent.data = Uri.parse(buffer.toString())
        context.startActivity(intent)
    }

    /**
     * 打开高德地图
     *
     * @param x           位置所在的经度
     * @param y           位置所在的纬度
     */
    fun gotoGaoDeMap(
        y: Double, x: Double
    ) {
        // A point outside the outOfChina box is passed on unshifted. The result is [lng, lat], so
        // lat reads index 1.
        val ds = wgs84togcj02(x, y) ?: doubleArrayOf(x, y)
        // Parameters arrive latitude first: gotoGaoDeMap(30.0, 120.0) converts lng 120, lat 30,
        // and then writes lat before lon in the URI.
        val buffer = StringBuffer("androidamap://navi").append("?sourceApplication=app&lat=")
            .append(ds[1]).append("&lon=").append(ds[0]).append("&dev=0")
        val intent = Intent()
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        val packName = "com.autonavi.minimap"
        // With the package set, only the app with this package name can receive the intent.
        intent.setPackage(packName)
        intent.data = Uri.parse(buffer.toString())
        context.startActivity(intent)
    }

    /**
     * 导航到腾讯地图
     *
     * @param startY      起点的纬度
     * @param startX      起点的经度
     * @param endY        终点的纬度
     * @param endX        终点的经度
     * @param addressname 终点位置名称
     */
    fun gotoTencentMap(
        startY: Double, startX: Double, endY: Double?, endX: Double?,
        addressname: String
    ) {
        val ds = wgs84togcj02(startX, startY) ?: doubleArrayOf(startX, startY)
        // A null end value falls back to the start's value on that axis alone, so endX null with
        // endY set mixes the two points.
        val ds1 = wgs84togcj02(endX ?: startX, endY ?: startY) ?: doubleArrayOf(endX ?: startX, endY ?: startY)
        // Coordinates are written lat,lng, which is index 1 then index 0 of each [lng, lat] array;
        // only the address name is URL-encoded.
        val buffer = StringBuffer("qqmap://map/routeplan?type=drive&from=我的位置&fromcoord=")
            .append(ds[1]).append(",").append(ds[0])
            .append("&to=").append(Uri.encode(addressname))
            .append("&tocoord=").append(ds1[1]).append(",").append(ds1[0])
            .append("&referer=你的key")
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(buffer.toString())
        context.startActivity(intent)
    }

    fun isInstalled(packageName: String): Boolean {
        // Scans every installed package in turn. Since Android 11, packages outside the app's
        // declared visibility are not listed, so this can return false for an app that is
        // installed.
        val packageInfoList = context.packageManager.getInstalledPackages(0)
        for (i in packageInfoList.indices) {
            val packageInfo = packageInfoList[i]
            if (packageInfo.packageName == packageName) return true
        }
        return false
    }

    companion object {
        private const val PI: Double = 3.14159265358979324

        /**
         * 大地坐标系（WGS84）－》国测局坐标系（火星坐标系，GCJ02）
         *
         * @param lng  经度
         * @param lat  纬度
         * @return new double[]{GCJ02Lon,GCJ02Lat}，坐标在国外时返回 null
         */
        fun wgs84togcj02(lng: Double, lat: Double): DoubleArray? {
            var dLat = lat
            var dLng = lng
            if (outOfChina(dLng, dLat)) {
                return null
            }
            // Both offsets are taken relative to the reference point lng 105, lat 35.
            var tempLat = transformLat(dLng - 105.0, dLat - 35.0)
            var tempLon = transformLng(dLng - 105.0, dLat - 35.0)
            val radLat = dLat / 180.0 * PI
            var magic = sin(radLat)
            magic = 1 - eccentricitySquared * magic * magic
            val sqrtMagic = sqrt(magic)
            // Turns the latitude offset into degrees by dividing by the meridian radius of
            // curvature a(1-ee)/(1-ee·sin²lat)^1.5; magic·sqrtMagic supplies the power 1.5.
            tempLat = (tempLat * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * PI)
            // The longitude offset instead uses the radius of the parallel,
            // a/sqrt(1-ee·sin²lat)·cos(lat).
            tempLon = (tempLon * 180.0) / (semiMajorAxis / sqrtMagic * cos(radLat) * PI)
            dLat += tempLat
            dLng += tempLon
            return doubleArrayOf(dLng, dLat)
        }

        fun outOfChina(lng: Double, lat: Double): Boolean {
            // Both ranges are closed, so a point exactly on an edge, such as lng 72.004, counts as
            // inside.
            return !(lng in 72.004..137.8347 && lat in 0.8293..55.8271)
        }

        private fun transformLat(x: Double, y: Double): Double {
            var resultChange = 2.0 * x
            resultChange = (-100.0 + resultChange + 3.0 * y + 0.2 * y * y + 0.1 * x * y
                    + 0.2 * sqrt(abs(x)))
            resultChange += ((20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0)
            resultChange += ((20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0)
            resultChange += ((160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0)
            return resultChange
        }

        private fun transformLng(x: Double, y: Double): Double {
            // abs keeps sqrt defined for points west of lng 105, where x is negative; transformLat
            // does the same.
            var resultChange = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x))
            resultChange += ((20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0)
            resultChange += ((20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0)
            resultChange += ((150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0)
            return resultChange
        }

        private const val semiMajorAxis = 6378245.0 // a

        private const val eccentricitySquared = 0.00669342162296594323 // ee

        private const val x_PI = PI * 3000.0 / 180.0

        /**
         * GCJ02 to WGS84
         *
         * @param gcjLon lng
         * @param gcjLat lat
         * @return longitude at [0] and latitude at [1]
         */
        fun transformGCJ02ToWGS84(gcjLon: Double, gcjLat: Double): DoubleArray {
            val d: DoubleArray
            // Outside the box, the point comes back unchanged in a new array rather than as null.
            if (outOfChina(gcjLon, gcjLat)) {
                d = doubleArrayOf(gcjLon, gcjLat)
            } else {
                var dlat = transformLat(gcjLon - 105.0, gcjLat - 35.0)
                var dlng = transformLng(gcjLon - 105.0, gcjLat - 35.0)
                val radlat = gcjLat / 180.0 * PI
                var magic = sin(radlat)
                magic = 1 - eccentricitySquared * magic * magic
                val sqrtmagic = sqrt(magic)
                dlat = (dlat * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) /
                        (magic * sqrtmagic) * PI)
                dlng = (dlng * 180.0) / (semiMajorAxis / sqrtmagic * cos(radlat) * PI)
                d = DoubleArray(2)
                // gcjLon*2 - (gcjLon + dlng) equals gcjLon - dlng, so the forward offset,
                // evaluated at the GCJ02 point, is subtracted.
                d[0] = gcjLon * 2 - (gcjLon + dlng)
                d[1] = gcjLat * 2 - (gcjLat + dlat)
            }
            return d
        }
    }
}
