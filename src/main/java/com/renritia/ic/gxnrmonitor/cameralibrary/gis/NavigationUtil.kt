/*
 * Builds navigation deep links for three map apps and starts them with the given Context, and
 * checks whether a package is installed. Baidu gets the caller's string as-is with
 * coord_type=wgs84, while the Gaode and Tencent paths first shift points with wgs84togcj02 and
 * fall back to the unshifted point when it returns null. Both conversion directions in the
 * companion share the outOfChina box check and the transformLat/transformLng polynomials,
 * evaluated around longitude 105, latitude 35.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.gis

import android.content.Context
import android.content.Intent
import android.net.Uri

class NavigationUtil(private val context: Context) {
    /**
     * 调起百度地图
     */
    fun gotoBaiDuMap(yx: String?) {
        // The yx string is appended unencoded and no conversion is applied, so it must already be
        // in the form this link expects.
        val url = StringBuffer("baidumap://map/navi?coord_type=wgs84&location=").append(yx)
                .append("&src=").append(context.packageName)
        val intent = Intent()
        intent.data = Uri.parse(url.toString())
        context.startActivity(intent)
    }

    /**
     * 调起高德地图导航功能
     * x:经度
     * y:纬度
     */
    fun gotoGaoDeMap(y: Double, x: Double) {
        // Callers pass latitude first and longitude second, but the conversion takes longitude
        // first. A point outside the box gives null and is passed on unshifted.
        val ds = wgs84togcj02(x, y) ?: doubleArrayOf(x, y)
        // The link takes latitude and longitude as separate parameters, read from index 1 and
        // index 0 of the converted array.
        val url = StringBuffer("androidamap://navi")
                .append("?sourceApplication=app")
                .append("&lat=").append(ds[1])
                .append("&lon=").append(ds[0])
                .append("&dev=0")
        val intent = Intent()
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.setPackage("com.autonavi.minimap")
        intent.data = Uri.parse(url.toString())
        context.startActivity(intent)
    }

    /**
     * 调起腾讯地图
     * x:经度
     * y:纬度
     * addressname 终点名称
     */
    fun gotoTencentMap(myY: Double, myX: Double, endY: Double?, endX: Double?, addressname: String) {
        val gcj02 = wgs84togcj02(myX, myY) ?: doubleArrayOf(myX, myY)
        // 终点坐标缺失或不在国内时退回起点坐标
        val end = (if (endX != null && endY != null) wgs84togcj02(endX, endY) else null) ?: gcj02
        val url: StringBuffer = StringBuffer("qqmap://map/routeplan?type=drive")
                .append("&from=我的位置")
                .append("&fromcoord=").append(gcj02[1]).append(",").append(gcj02[0])
                .append("&to=").append(Uri.encode(addressname))
                .append("&tocoord=").append(end[1]).append(",").append(end[0])
                .append("&referer=你的key")
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url.toString())
        context.startActivity(intent)
    }

    /**
     * 判断某个App是否安装
     *
     * @param packageName 包名
     * @return true 已安装/false 未找到
     */
    fun isInstalled(packageName: String): Boolean {
        // Scans the list in order and stops at the first matching package name; an empty list
        // gives false.
        val packageInfoList = context.packageManager.getInstalledPackages(0)
        var installed = false
        for (i in packageInfoList.indices) {
            val info = packageInfoList[i]
            if (info.packageName == packageName) {
                installed = true
                break
            }
        }
        return installed
    }

    companion object {
        private const val x_PI = 3.14159265358979324 * 3000.0 / 180.0
        private const val PI = 3.14159265358979324
        private const val semiMajorAxis = 6378245.0 // ellipsoid semimajor axis
        private const val ee = 0.00669342162296594323 // 椭球偏心率的平方

        /**
         * @param x 经度
         * @param y 纬度
         * @return 输出是一个数组，经度在前，纬度在后；不在国内时返回 null
         */
        fun wgs84togcj02(x: Double, y: Double): DoubleArray? {
            val rectPoint = doubleArrayOf(0.0, 0.0)
            if (outOfChina(x, y)) {
                return null
            }
            // Offsets are taken relative to (105, 35); at exactly x=105, y=35 every sine term is
            // zero, so transformLat gives -100 and transformLng gives 300, which moves latitude
            // down and longitude up.
            val dLat = transformLat(x - 105.0, y - 35.0)
            val dLon = transformLng(x - 105.0, y - 35.0)
            val radLat = y / 180.0 * PI
            var magic = Math.sin(radLat)
            magic = 1 - ee * magic * magic
            val sqrtMagic = Math.sqrt(magic)
            // Scales the raw offsets into degrees using the ellipsoid radii at this latitude; the
            // longitude step divides by cos(radLat), which stays positive because the box keeps
            // latitude below 56.
            val dLat2 = dLat * 180.0 / (semiMajorAxis * (1 - ee) / (magic * sqrtMagic) * PI)
            val dLon2 = dLon * 180.0 / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * PI)
            val mgLat = y + dLat2
            val mgLon = x + dLon2
            rectPoint[0] = mgLon
            rectPoint[1] = mgLat
            return rectPoint
        }

        // 判断是否在国内，不在国内则不做偏移
        fun outOfChina(x: Double, y: Double): Boolean {
            // A point outside longitude 72.004–137.8347 or latitude 0.8293–55.8271 counts as out;
            // for example (0, 0) fails on x < 72.004.
            return x < 72.004 || x > 137.8347 || y < 0.8293 || y > 55.8271
        }

        /**
         * Approximates the reverse shift by computing the forward offset at the given GCJ-02 point
         * and taking 2·input − shifted; unlike wgs84togcj02, an out-of-box point comes back
         * unchanged rather than as null.
         */
        fun transformGCJ02ToWGS84(x: Double, y: Double): DoubleArray {
            val gps = doubleArrayOf(0.0, 0.0)
            if (outOfChina(x, y)) {
                gps[0] = x
                gps[1] = y
                return gps
            }
            val dLat: Double = transformLat(x - 105.0, y - 35.0)
            val dLon: Double = transformLng(x - 105.0, y - 35.0)
            val radLat = y / 180.0 * PI
            var magic = Math.sin(radLat)
            magic = 1 - ee * magic * magic
            val sqrtMagic = Math.sqrt(magic)
            val mgLat = y + dLat * 180.0 / (semiMajorAxis * (1 - ee) / (magic * sqrtMagic) * PI)
            val mgLon = x + dLon * 180.0 / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * PI)
            gps[0] = x * 2 - mgLon
            gps[1] = y * 2 - mgLat
            return gps
        }

        // 返回纬度
        private fun transformLat(x: Double, y: Double): Double {
            var lat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
            lat += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0
            lat += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0
            lat += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0
            return lat
        }

        // 返回经度
        private fun transformLng(x: Double, y: Double): Double {
            var lng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
            lng += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0
            lng += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0
            lng += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0
            return lng
        }
    }
}
