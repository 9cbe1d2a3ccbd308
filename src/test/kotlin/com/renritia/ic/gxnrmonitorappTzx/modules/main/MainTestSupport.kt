package com.renritia.ic.gxnrmonitorappTzx.modules.main

import android.content.Context
import android.os.Looper
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.renritia.ic.gxnrmonitorappTzx.app
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.idleUntil
import com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.MainActivity
import com.renritia.ic.gxnrmonitorappTzx.service.LocationService
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.CacheMapView
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.getCacheMapView
import com.renritia.ic.gxnrmonitorappTzx.openScreen
import com.renritia.ic.gxnrmonitorappTzx.signIn
import com.renritia.ic.gxnrmonitorappTzx.startStandin
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubs.server.StandinServer

/** Test helpers of the main screen: opened after a login against the signed-in stand-in, and location fixes delivered to it. */

/** Starts the stand-in, points the app at it and signs the seed user in as the login success path does. */
fun signedInServer(): StandinServer = startStandin().also { it.signIn() }

/** Logs in as the login screen's success path does (the user loaded, then routerHost) and opens what it starts. */
fun openMain(): ActivityController<MainActivity> {
    shadowOf(app).grantPermissions(*LOCATION)
    var loaded = false
    UserInfo.instance.isFirst = true
    // as in a new process, no fix yet: the last one lives on in LocationService's companion between tests
    LocationService.curLongitude = 0.0
    LocationService.curLatitude = 0.0
    UserInfo.instance.userOnNet(app) { loaded = true }
    idleUntil("user info") { loaded }
    MainActivity.routerHost(app)
    return openScreen(MainActivity::class.java, shadowOf(app).nextStartedActivity)
}

val LOCATION = arrayOf(
    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
    "android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
)

val map: CacheMapView get() = getCacheMapView()!!

/**
 * The AMap client without its own work (it would call AMap's servers): keeps the listener LocationService gives
 * it, so a test can deliver location fixes.
 */
@Implements(AMapLocationClient::class)
class ShadowAMapLocationClient {
    @Implementation
    fun __constructor__(context: Context) = Unit

    @Implementation
    fun setLocationListener(listener: AMapLocationListener) {
        Companion.listener = listener
    }

    companion object {
        var listener: AMapLocationListener? = null

        @JvmStatic
        @Implementation
        fun updatePrivacyShow(context: Context, show: Boolean, contains: Boolean) = Unit

        @JvmStatic
        @Implementation
        fun updatePrivacyAgree(context: Context, agree: Boolean) = Unit
    }
}

/** Delivers an AMap fix (GCJ-02) to the app's location listener. */
fun gpsFix(lng: Double, lat: Double, good: Boolean = true) {
    ShadowAMapLocationClient.listener!!.onLocationChanged(AMapLocation("gps").apply {
        longitude = lng
        latitude = lat
        gpsAccuracyStatus = if (good) AMapLocation.GPS_ACCURACY_GOOD else AMapLocation.GPS_ACCURACY_BAD
    })
    shadowOf(Looper.getMainLooper()).idle()
}
