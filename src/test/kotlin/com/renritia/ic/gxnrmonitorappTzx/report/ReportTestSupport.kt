package com.renritia.ic.gxnrmonitorappTzx.report

import android.Manifest
import com.esri.arcgisruntime.geometry.Geometry
import com.renritia.ic.gxnrmonitor.cameralibrary.JcyIssueSDK
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFileType
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.toHashCode
import com.renritia.ic.gxnrmonitorappTzx.app
import com.renritia.ic.gxnrmonitorappTzx.click
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.hasText
import com.renritia.ic.gxnrmonitorappTzx.idleUntil
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.BottomDrawerPageType
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.ProblemReportViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.MainActivity
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.getCacheMapView
import com.renritia.ic.gxnrmonitorappTzx.openScreen
import com.renritia.ic.gxnrmonitorappTzx.rest
import com.renritia.ic.gxnrmonitorappTzx.screen
import com.renritia.ic.gxnrmonitorappTzx.signIn
import com.renritia.ic.gxnrmonitorappTzx.startStandin
import com.renritia.ic.gxnrmonitorappTzx.tap
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.Report
import stubs.server.StandinServer

/**
 * The main screen signed in against the stand-in server (the seed user, as the login success path stores it, with
 * location granted), once the user, the problem types and the home map's problems have loaded; each test ends at
 * rest().
 */
abstract class MainScreenJob {
    lateinit var server: StandinServer
    private lateinit var main: ActivityController<MainActivity>
    val activity: MainActivity get() = main.get()
    val host: HostViewModel get() = activity.viewModel

    @Before
    fun startMainScreen() {
        server = startStandin().also { it.signIn() }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        main = openScreen(MainActivity::class.java)
        screen = activity
        idleUntil("user, problem types and the home map") {
            UserInfo.uid == "1" && host.systemViewModel.problemTypes.value.dataList.isNotEmpty() && host.homeViewModel.problemsNumber.value == 1
        }
    }

    @After
    fun stopMainScreen() {
        EventBus.getDefault().unregister(activity) // MainActivity registers in onCreate and never unregisters
        rest()
        server.stop()
    }

    /** Draws a polygon through the map's draw tools (point mode, taps, finish), over the seed problem's place; answers its JSON. */
    fun drawArea(vararg xy: Pair<Float, Float>): String {
        val map = getCacheMapView()!!
        idleUntil("draw tools") { map.binding.drawTools.isShown }
        map.moveToGeometry(Geometry.fromJson(server.store.reports.first().geometry))
        map.binding.pointPolygon.performClick()
        xy.forEach { (x, y) -> map.mMapView!!.tap(x, y) }
        return map.mMapView!!.sketchEditor.geometry.toJson().also { map.binding.drawingFinish.performClick() }
    }

    /** The problem form in the bottom drawer. */
    fun problemForm(): ProblemReportViewModel {
        idleUntil("problem form") { host.bottomDrawerPageFlow.value.pageType == BottomDrawerPageType.ProblemReport && activity.hasText("上报面积") }
        return host.bottomDrawerPageFlow.value.data as ProblemReportViewModel
    }

    /** Chooses [type], takes a photo and taps 上报; answers the report once the server has started it. */
    fun report(form: ProblemReportViewModel, type: String, shot: MediaFile): Report {
        activity.click(type)
        form.addMediaFile(shot) // the camera callback of the form's media grid
        activity.click("上报")
        idleUntil("report started on the server") { synchronized(server.store) { server.store.reports.any { it.id == form.reportBean.id && it.status == 1 } } }
        return synchronized(server.store) { server.store.reports.single { it.id == form.reportBean.id } }
    }
}

/** A photo as CameraXActivity hands it to the camera callback: a small real JPEG with its hashes. */
fun photo(name: String, longitude: Double = 108.3013, latitude: Double = 22.7992): MediaFile {
    val file = File(app.cacheDir, name)
    val image = BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB)
    image.setRGB(0, 0, 16, 12, IntArray(16 * 12) { name.hashCode() + it }, 0, 16)
    ImageIO.write(image, "jpg", file)
    return MediaFile(name = name, path = file.path, type = MediaFileType.MEDIA_FILE_TYPE_IMAGE, longitude = longitude,
        latitude = latitude, angle = 90.0, angleInt = 90, time = "2024-06-01 10:00:00", userName = JcyIssueSDK.instance.psry,
    ).apply { fileHash = path.toHashCode() ?: ""; requestHash = makeRequestHash() }
}
