package com.renritia.ic.gxnrmonitorappTzx.modules.main

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.drake.net.NetConfig
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUserSharedPreferences
import com.renritia.ic.gxnrmonitor.corelibrary.comm.putIdAndPwd
import com.renritia.ic.gxnrmonitor.corelibrary.comm.putToken
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.MainActivity
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.CacheMapView
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.getCacheMapView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubs.server.StandinServer
import java.io.File
import java.time.Duration

/** Test helpers of the main screen: the stand-in server with the seed user signed in, waiting, and the Compose tree. */

val app: Application get() = ApplicationProvider.getApplicationContext()

/** Starts the stand-in, points the app at it and signs the seed user in as the login success path does. */
fun signedInServer(): StandinServer = StandinServer().start(0).also { server ->
    NetConfig.host = server.url
    val prefs = getUserSharedPreferences(app)
    putToken(prefs, server.store.newToken(server.store.users.first { it.mobile == "13800000001" }))
    putIdAndPwd(prefs, "13800000001", "Patrol@2024")
}

/** Logs in as the login screen's success path does (the user loaded, then routerHost) and opens what it starts. */
fun openMain(): ActivityController<MainActivity> {
    shadowOf(app).grantPermissions(*LOCATION)
    var loaded = false
    UserInfo.instance.isFirst = true
    UserInfo.instance.userOnNet(app) { loaded = true }
    idleUntil("user info") { loaded }
    MainActivity.routerHost(app)
    return Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
}

/**
 * Destroys the screen (its onDestroy releases location, the map cache and the services) and lets the main looper
 * finish: Compose's main-thread dispatcher is shared by the tests of a class and stalls if a test ends with a
 * frame of it still queued.
 */
fun closeMain(controller: ActivityController<MainActivity>) {
    controller.pause().stop().destroy()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
}

val LOCATION = arrayOf(
    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
    "android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
)

val map: CacheMapView get() = getCacheMapView()!!

/** Runs the main looper (its clock moving on) until [done] holds. */
fun idleUntil(what: String, seconds: Int = 20, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
    assertTrue("timed out: $what", done())
}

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

private fun View.composeRoot(): ViewRootForTest? = this as? ViewRootForTest
    ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).composeRoot() } }

// the unmerged tree: every text apart; a tap goes to the nearest clickable holder
@OptIn(ExperimentalComposeUiApi::class)
private fun Activity.nodes(): List<SemanticsNode> {
    shadowOf(Looper.getMainLooper()).idle()
    // nothing draws under Robolectric, and drawing is what lays out what changed
    val root = window.decorView.composeRoot()!!.apply { measureAndLayoutForTest() }
    return root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
}

private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

fun Activity.texts(): List<String> = nodes().flatMap { it.texts() }

fun Activity.hasText(text: String) = texts().any { text in it }

/** Taps the clickable that holds the text [text]. */
fun Activity.click(text: String) {
    var node: SemanticsNode? = nodes().first { text in it.texts() }
    while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
    node!!.config[SemanticsActions.OnClick].action!!()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps the first checkbox of the screen. */
fun Activity.tick() {
    nodes().first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsActions.OnClick].action!!()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Draws the screen into target/<name>.png (needs @GraphicsMode(NATIVE) on the class). */
fun Activity.savePng(name: String): Bitmap {
    shadowOf(Looper.getMainLooper()).idle()
    val decor = window.decorView
    val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
    decor.draw(Canvas(bitmap))
    File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return bitmap
}
