/*
 * Provides continuous device locations from the AMap client, reported as WGS84 longitude and
 * latitude. initService must run first because it sets the lateinit context and records privacy
 * consent before any client is built. startLocation asks for the location permissions. Once they
 * are granted, it stops any previous run, reuses or creates the client, applies a new option and
 * listener, and starts it. Each fix is converted from GCJ-02 and rounded before the callback
 * receives it. stopLocation halts updates and can be called at any time.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.gis

import android.content.Context
import android.widget.Toast
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import java.util.Locale

class LocationService {
    /**
     * Created once, on the first granted startLocation, and reused afterwards.
     */
    private var mLocationClient: AMapLocationClient? = null
    /**
     * Rebuilt on every startLocation; it is kept so the listener can change its mode later.
     */
    private var mLocationOption: AMapLocationClientOption? = null
    /**
     * Reading this before initService throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    fun initService(context: Context) {
        this.context = context
        //初期化定位
        AMapLocationClient.updatePrivacyAgree(context, true)
        AMapLocationClient.updatePrivacyShow(context, true, true)
    }

    /**
     * 按指定间隔持续定位，回调WGS84经纬度。
     */
    fun startLocation(
        locationInterval: Long = 100,
        mapLocationMode: AMapLocationClientOption.AMapLocationMode = AMapLocationClientOption.AMapLocationMode.Device_Sensors,
        onLocationChanged: (lon: Double, lat: Double) -> Unit
    ) {

        // All setup runs only in the granted callback; after a denial nothing starts.
        requestPermissions(
            context,
            listOf(
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            onGranted = { _: MutableList<String>, _: Boolean ->

                stopLocation()

                //声明AMapLocationClient类对象
                if (mLocationClient == null) {
                    // stopLocation above has already halted a reused client, so two runs never
                    // overlap.
                    mLocationClient = AMapLocationClient(context)
                }
                //初始化定位参数
                mLocationOption = AMapLocationClientOption().apply {
                    this.locationMode = mapLocationMode
                    //设置定位间隔,单位毫秒
                    interval = locationInterval
                    //设置定位参数
                    isOnceLocation = false
                    isGpsFirst = true
                    isNeedAddress = false
                    gpsFirstTimeout = 4000
                    httpTimeOut = 4000
                    isLocationCacheEnable = false   //关闭缓存机制
                }

                //设置定位参数
                mLocationClient?.setLocationOption(mLocationOption)
                //设置定位监听
                mLocationClient?.setLocationListener { location: AMapLocation? ->
                    if (location == null) {
                        return@setLocationListener
                    }
                    // On error code 14, no position is delivered. Instead the stored option
                    // switches to Hight_Accuracy and the client restarts with it. This mode stays
                    // in place until the next startLocation builds a new option.
                    if (location.errorCode == 14) {
                        mLocationClient?.stopLocation()
                        mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                        mLocationClient?.setLocationOption(mLocationOption) //重申高精度定位模式
                        mLocationClient?.startLocation()
                        Toast.makeText(context, "当前GPS信号差，尝试网络定位", Toast.LENGTH_LONG).show()
                        return@setLocationListener
                    }

                    // The result is read as [lon, lat]; an array with fewer than two entries drops
                    // the update.
                    val wgs84 =
                        NavigationUtil.transformGCJ02ToWGS84(location.longitude, location.latitude)
                    if (wgs84.size < 2) return@setLocationListener

                    onLocationChanged(wgs84[0].hint(), wgs84[1].hint())

                }
                //启动定位
                mLocationClient?.startLocation()
            }
        )

    }

    private fun Double.hint(): Double {
        return String.format(Locale.US, "%.7f", this).toDouble()
    }

    /**
     * 停止定位
     */
    fun stopLocation() {
        // Both calls are null-safe, so calling this before a client exists does nothing.
        mLocationClient?.stopLocation()
        mLocationClient?.disableBackgroundLocation(true)
    }

    /**
     * onDenied defaults to a no-op, and startLocation passes none.
     */
    private fun requestPermissions(
        context: Context,
        list: List<String>,
        onDenied: (data: MutableList<String>, never: Boolean) -> Unit = { _, _ -> },
        onGranted: (data: MutableList<String>, never: Boolean) -> Unit
    ) {
        XXPermissions.with(context)
            .permission(list)
            .request(object : OnPermissionCallback {
                // startLocation ignores the all flag, so it starts whenever this callback fires.
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    onGranted(permissions, all)
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // On permanent denial, the user is sent to the app's permission settings for
                    // the denied list; otherwise only a toast is shown. In both cases onDenied is
                    // called afterwards.
                    if (never) {
                        Toast.makeText(context, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT)
                            .show()
                        //如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(context, permissions)
                    } else {
                        Toast.makeText(context, "获取权限失败", Toast.LENGTH_SHORT).show()
                    }
                    onDenied(permissions, never)
                }
            })
    }


}
