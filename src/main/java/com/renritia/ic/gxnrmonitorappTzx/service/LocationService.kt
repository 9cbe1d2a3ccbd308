/*
 * Wraps the AMap location client in one shared instance that asks for location permissions, runs
 * continuous high-accuracy location with a background notification, and turns fixes into patrol
 * track points. Each fix is converted from GCJ-02 to WGS-84 and stored in the companion's shared
 * coordinates. When GPS accuracy is good and the fix passes the distance and speed filters, it is
 * also passed to the caller as a PatrolPathDetailInfo. A coroutine started by startJob reads those
 * shared coordinates and uploads them on a fixed delay while a token exists. Call
 * instance(context) first, so context is set before any other method uses it.
 */
package com.renritia.ic.gxnrmonitorappTzx.service

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.widget.Toast
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.comm.NavigationUtil
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getDistance
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getToken
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUserId
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUserSharedPreferences
import com.renritia.ic.gxnrmonitor.corelibrary.comm.requestPermissions
import com.renritia.ic.gxnrmonitorappTzx.R
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.modules.login.ui.LoginActivity
import com.renritia.ic.gxnrmonitorappTzx.modules.map.data.PatrolPathDetailInfo
import com.renritia.ic.gxnrmonitorappTzx.net.uploadLocation
import com.renritia.ic.gxnrmonitorappTzx.service.location.UpdateLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LocationService {
    /**
     * Each instance() call overwrites this, so later location, upload and notification work uses
     * the most recent caller's context.
     */
    lateinit var context: Context
    /**
     * Holds the upload loop launched by startJob, and stopJob cancels it.
     */
    var locationJob: Job? = null

    // 声明AMapLocationClient类对象
    private var mLocationClient: AMapLocationClient? = null

    // 声明mLocationOption对象
    private var mLocationOption: AMapLocationClientOption? = null

    // 是否创建通道
    var isCreateChannel = false

    private var notificationManager: NotificationManager? = null

    /**
     * lastTime, xPre and yPre describe the last recorded track point, not the last fix. While both
     * coordinates are 0.0, the next point counts as the first and gets distance 0. stopLocation
     * does not reset them, so a restarted session measures from the previous session's last point.
     */
    private var lastTime: Long = 0
    private var xPre: Double = 0.0
    private var yPre: Double = 0.0

    // GPS提示时间, 90秒提示一次
    private var gpsToastTime: Long = 0

    companion object {
        /**
         * SYNCHRONIZED lazy init creates exactly one instance, even if several threads reach it
         * first at the same time.
         */
        private val instance: LocationService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            LocationService()
        }

        /**
         * The latest WGS-84 fix, written by the location listener and read by the upload loop.
         * Both sides lock on the companion object. 0.0 means no fix yet.
         */
        var curLongitude = 0.0
        var curLatitude = 0.0

        /**
         * Privacy consent is marked as shown and agreed on every call, before startLocation
         * constructs any AMapLocationClient.
         */
        fun instance(context: Context): LocationService {
            instance.context = context
            AMapLocationClient.updatePrivacyAgree(context, true)
            AMapLocationClient.updatePrivacyShow(
                context,
                true, true
            )
            return instance
        }
    }

    fun startLocation(
        onLocation: ((aMapLocation: AMapLocation) -> Unit)? = null,
        onLocationChanged: (location: PatrolPathDetailInfo) -> Unit
    ) {

        val permissions = listOf<String>(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
        )

        // The callback ignores both of its arguments, so the setup below does not check which
        // permissions were granted.
        requestPermissions(
            context,
            permissions
        ) { _, _ ->
            // 停止定位
            stopLocation()

            // stopLocation just nulled the client, so this branch creates a fresh client on every
            // start.
            if (mLocationClient == null) {
                mLocationClient = AMapLocationClient(context)
            }

            // Options are rebuilt on each start, so a Device_Sensors fallback from the listener
            // lasts only until the next startLocation. The 6000 ms interval sets the cadence the
            // speed filter is tuned for.
            this.mLocationOption = AMapLocationClientOption().apply {
                // 设置GPS优先
                isGpsFirst = true
                // 设置是否只定位一次
                isOnceLocation = false
                // 设置是否开启定位缓存机制
                isLocationCacheEnable = false
                // 设置定位间隔,单位毫秒
                interval = 6000L
                isNeedAddress = false
                isMockEnable = false
                // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
                locationMode = AMapLocationMode.Hight_Accuracy
                // 设置GPS定位超时时间
                gpsFirstTimeout = 5000
                // 设置网络请求超时时间
                httpTimeOut = 5000
            }


            // 后台定位
            mLocationClient?.enableBackgroundLocation(100861, buildNotification())

            // 给定位客户端对象设置定位参数
            mLocationClient?.setLocationOption(mLocationOption)
            // 设置定位监听
            mLocationClient?.setLocationListener { location ->
                if (location == null) return@setLocationListener
                // On error code 4 the fix is discarded, and the same client is restarted in
                // Device_Sensors mode. mLocationOption is changed in place, so the mode stays
                // switched for the rest of this session.
                if (location.errorCode == 4) {
                    mLocationClient?.stopLocation()
                    mLocationOption?.locationMode = AMapLocationMode.Device_Sensors
                    mLocationClient?.setLocationOption(mLocationOption)
                    mLocationClient?.startLocation()

                    Toast.makeText(context, "网络定位失败，尝试GPS定位", Toast.LENGTH_SHORT).show()
                    return@setLocationListener
                }

                onLocation?.invoke(location)

                // ds[0] is the WGS-84 longitude and ds[1] is the latitude. Both the shared
                // coordinates and the track point use them.
                val ds = NavigationUtil.transformGCJ02ToWGS84(
                    location!!.longitude,
                    location.latitude
                )

                // GPS信号不好时只更新当前位置，不记录轨迹点
                if (location.gpsAccuracyStatus != AMapLocation.GPS_ACCURACY_GOOD) {
                    // With weak GPS the shared coordinates still update for upload, but no track
                    // point is recorded and xPre, yPre and lastTime stay unchanged. The toast is
                    // throttled: the first weak fix shows it, then nothing shows until 90,000 ms
                    // have passed.
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - gpsToastTime > TOAST_GPS_STATUS_TIME) {
                        toast("GPS信号弱，无法精确定位")
                        gpsToastTime = currentTimeMillis
                    }

                    synchronized(LocationService) {
                        curLongitude = ds[0]
                        curLatitude = ds[1]
                    }
                    return@setLocationListener
                }
                // A zero coordinate would look like "no fix" to the upload loop and to the
                // first-point check, so such fixes are ignored.
                if (ds.size > 1 && ds[0] != 0.0 && ds[1] != 0.0) {

                    synchronized(LocationService) {
                        curLongitude = ds[0]
                        curLatitude = ds[1]
                    }

                    // ppdId joins the user id and the current millis. ppdCreateTime comes from
                    // PatrolPathDetailInfo itself and is compared with lastTime below.
                    val item =
                        PatrolPathDetailInfo(
                            ppdId = "${getUserId(getUserSharedPreferences(context))}_${System.currentTimeMillis()}"
                        )
                    if (xPre == 0.0 && yPre == 0.0) {
                        item.ppdPreviousPointDistance = 0.0
                    } else {
                        item.ppdPreviousPointDistance = getDistance(xPre, yPre, ds[0], ds[1])

                        // A point stamped earlier than the last recorded one is dropped.
                        if (item.ppdCreateTime - lastTime < 0) return@setLocationListener

                        // Under 5 m from the last recorded point is dropped. The reference point
                        // does not move, so slow drift adds up until it passes 5 m, and then it is
                        // recorded.
                        if (item.ppdPreviousPointDistance < MIN_LOCATION_DISTANCE) return@setLocationListener
                        // Drops jumps that are too fast: the distance from the last recorded point
                        // is divided by the elapsed whole seconds, so 700 over 6000 ms gives 700 /
                        // 6 ≈ 117, which is above MAX_SPEED (100) and is skipped.
                        if (item.ppdPreviousPointDistance / ((item.ppdCreateTime - lastTime) / 1000) > MAX_SPEED) return@setLocationListener
                    }

                    // ppdX holds longitude and ppdY holds latitude.
                    item.ppdX = ds[0]
                    item.ppdY = ds[1]
                    item.pddZ = location.altitude

                    onLocationChanged(item)


                    // Only accepted points move the reference, so every filter compares against
                    // the last recorded point rather than the last raw fix.
                    xPre = ds[0]
                    yPre = ds[1]
                    lastTime = item.ppdCreateTime
                }
            }
            // 启动定位
            mLocationClient?.startLocation()
        }
    }

    /**
     * The upload loop runs in GlobalScope on the IO dispatcher and is tied to no lifecycle. It
     * ends only through stopJob, a blank token or a 401 response.
     */
    fun startJob() {
        UpdateLocation.instance.context = context
        // 开启定时器
        UpdateLocation.startTimer()
        locationJob = GlobalScope.launch(Dispatchers.IO) {

            while (true) {
                val token = getToken(getUserSharedPreferences(context))
                val (lon, lat) = synchronized(LocationService) { curLongitude to curLatitude }
                // Without a token, the timer and the job are stopped, and return also ends this
                // coroutine right away.
                if (token.isNullOrBlank()) {
                    stopJob()
                    return@launch
                } else if (lon == 0.0 || lat == 0.0) {
                    // no fix yet: look again in a second
                    delay(1000)
                    continue
                }

                // Sends the shared fix plus the first flag under the keys shown. The server
                // response is awaited inside the callback.
                uploadLocation(
                    context,
                    hashMapOf(
                        "longitude" to lon,
                        "latituded" to lat,
                        "first" to (UserInfo.instance.isFirst == true)
                    )
                ) { deferred ->
                    deferred.await().let { dyUserInfo ->
                        if (dyUserInfo.code == 401) {
                            // A 401 routes to login and cancels this loop. The isFirst clearing
                            // below still runs for that response.
                            LoginActivity.routerLogin(context)
                            stopJob()
                        }

                        if (UserInfo.instance.isFirst == true) {
                            UserInfo.instance.isFirst = false
                        }
                    }
                }


                // 30 * 1000 * 6 = 180,000 ms, so an upload happens every three minutes once a fix
                // exists.
                delay(30 * 1000 * 6L)
            }
        }
    }

    /**
     * 停止定位
     */
    fun stopLocation() {
        // 停止定位
        mLocationClient?.stopLocation()
        // 停止后台定位
        mLocationClient?.disableBackgroundLocation(true)
        // After onDestroy the client cannot be reused, so the reference is dropped and
        // startLocation builds a new one.
        mLocationClient?.onDestroy()
        mLocationClient = null
    }

    fun stopJob() {
        // 停止定时
        UpdateLocation.stopTimer()
        // Cancellation is cooperative: the loop stops at its next delay or other suspension point.
        locationJob?.cancel()
    }

    /**
     * 构造后台定位使用的Notification
     *
     * @return
     */
    private fun buildNotification(): Notification {
        var builder: Notification.Builder? = null
        // Android O and later need a notification channel. Its id is the package name, and
        // isCreateChannel ensures it is created only once per instance. Older versions use the
        // builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            }
            val channelId = context.packageName
            if (!isCreateChannel) {
                val notificationChannel = NotificationChannel(
                    channelId,
                    "BackgroundLocation", NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationChannel.enableLights(true) // 开启指示灯
                notificationChannel.lightColor = Color.BLUE // 指示灯颜色
                notificationChannel.setShowBadge(true) // 显示桌面角标
                notificationManager?.createNotificationChannel(notificationChannel)
                isCreateChannel = true
            }
            builder = Notification.Builder(context.applicationContext, channelId)
        } else {
            builder = Notification.Builder(context.applicationContext)
        }
        // The title comes from app_name, and the timestamp is the moment the notification is
        // built.
        builder.setSmallIcon(R.mipmap.tzx_app_logo)
            .setContentTitle(context.resources.getString(R.string.app_name))
            .setContentText("正在后台定位，确保巡田轨迹准确")
            .setWhen(System.currentTimeMillis())
        return builder.build()
    }
}
