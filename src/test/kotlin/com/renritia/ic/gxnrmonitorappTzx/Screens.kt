package com.renritia.ic.gxnrmonitorappTzx

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Picture
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import com.drake.net.NetConfig
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUserSharedPreferences
import com.renritia.ic.gxnrmonitor.corelibrary.comm.putIdAndPwd
import com.renritia.ic.gxnrmonitor.corelibrary.comm.putToken
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.Evidence
import stubs.server.PatrolPath
import stubs.server.Report
import stubs.server.StandinServer
import stubs.server.dateStr
import stubs.server.newId
import java.io.File
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/** Test helpers: the stand-in server, a signed-in user, waiting, and a Compose screen read and tapped through its semantics. */

val app: Application get() = ApplicationProvider.getApplicationContext()

const val MOBILE = "13800000001"

/** Sends requests for the outside hosts the code names (GIS task server, image host) to the stand-in. */
class ToStandin(private val port: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain) = chain.request().let { r ->
        if (r.url.host !in setOf("gis-server.example", "imagehost.example")) chain.proceed(r)
        else chain.proceed(r.newBuilder().url(r.url.newBuilder().scheme("http").host("127.0.0.1").port(port).build()).build())
    }
}

/** Starts the stand-in and points the app's client at it (the app's own host, and the outside hosts by name). */
fun startStandin(): StandinServer = StandinServer().start(0).also {
    NetConfig.host = it.url
    NetConfig.okHttpClient = NetConfig.okHttpClient.newBuilder().addInterceptor(ToStandin(it.port)).build()
}

/** A client for other libraries (Coil) that reaches the outside hosts at the stand-in. */
fun StandinServer.client(): OkHttpClient = OkHttpClient.Builder().addInterceptor(ToStandin(port)).build()

/** Signs the seed user in as the login success path does: the token and the id/password in the user preferences. */
fun StandinServer.signIn() {
    val prefs = getUserSharedPreferences(app)
    putToken(prefs, store.newToken(store.users.first { it.mobile == MOBILE }))
    putIdAndPwd(prefs, MOBILE, "Patrol@2024")
}

/** Stores what the seed user did today: [patrols] tracks ended, [reports] problems reported, [evidence] tasks handed in. */
fun StandinServer.didToday(patrols: Int = 0, reports: Int = 0, evidence: Int = 0) = synchronized(store) {
    val now = dateStr()
    repeat(patrols) { store.patrolPaths += PatrolPath(id = newId(), userId = "1", isEnd = 1, endPatrolTime = now, createTime = now) }
    repeat(reports) { store.reports += Report(id = newId(), creatorId = "1", createTime = now, status = 2) }
    repeat(evidence) { store.evidence += Evidence(id = newId(), uid = "1", status = 2, createTime = now, handInTime = now) }
}

/** The activity on screen, if a test sets it: idling draws it, as Compose measures and lays out (lazy lists too) when drawn. */
var screen: Activity? = null

/** Runs the main looper, its clock moving on by [millis]: frames and the app's delays on the main thread run. */
fun idle(millis: Long = 20) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    screen?.window?.decorView?.run { draw(Picture().beginRecording(width, height)) }
}

/** Runs the main looper until [done] holds. */
fun idleUntil(what: String, seconds: Int = 20, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done() && System.currentTimeMillis() < end) {
        idle()
        Thread.sleep(10)
    }
    assertTrue("timed out: $what", done())
}

private val opened = mutableListOf<ActivityController<*>>()

/** Opens [type] (with [intent]) through to resumed, as the system does; [rest] closes it after the test. */
fun <T : Activity> openScreen(type: Class<T>, intent: Intent? = null): ActivityController<T> =
    Robolectric.buildActivity(type, intent).setup().also { opened += it }

private fun Any.flag(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.getBoolean(this)

/**
 * Ends a test at rest. Compose's main-thread dispatcher is made once per JVM and keeps the first test's
 * Choreographer and its own "scheduled" marks, while Robolectric empties the main looper and makes a new
 * Choreographer before each test: a dispatch or frame still queued when a test ends is dropped with its mark left
 * set, and Compose never runs again in the later tests of the class. A screen left open keeps dispatching (the SMS
 * countdown's ticks come from a timer thread every second), so the screens the test opened are closed and the main
 * looper runs until that dispatcher and its Choreographer have nothing queued.
 */
fun rest() {
    opened.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
    opened.clear()
    screen = null
    val ui = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    idleUntil("Compose at rest") {
        !ui.flag("scheduledTrampolineDispatch") && !ui.flag("scheduledFrameDispatch") && !ui.choreographer.flag("mFrameScheduled")
    }
}

/** Lets the main looper and the network run for a while (one second of the main clock). */
fun settle() = repeat(50) {
    idle()
    Thread.sleep(10)
}

private fun View.composeRoots(): List<ViewRootForTest> = if (this is ViewRootForTest) listOf(this)
    else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).composeRoots() } }.orEmpty()

// the unmerged tree: every text apart; an action goes to the nearest node up that holds it, then a frame recomposes
@OptIn(ExperimentalComposeUiApi::class)
private fun Activity.nodes(): List<SemanticsNode> {
    idle(0)
    // as Compose's own test rule does: lay out what is pending (lazy lists compose their items there)
    return window.decorView.composeRoots().flatMap { root ->
        root.measureAndLayoutForTest()
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
    }
}

private fun SemanticsNode.texts() = (config.getOrNull(SemanticsProperties.Text).orEmpty() +
    listOfNotNull(config.getOrNull(SemanticsProperties.EditableText))).map { it.text }

/** Every text the screen shows. */
fun Activity.texts(): List<String> = nodes().flatMap { it.texts() }

fun Activity.hasText(text: String) = texts().any { text in it }

/** The node holding [action] (of [role] if given) nearest up from a node that shows [text]: the whole text, else a part. */
private fun Activity.holder(text: String, action: SemanticsPropertyKey<*>, role: Role? = null): SemanticsNode {
    val all = nodes()
    fun SemanticsNode.up() = generateSequence(this) { it.parent }
        .firstOrNull { action in it.config && (role == null || it.config.getOrNull(SemanticsProperties.Role) == role) }
    return all.firstNotNullOfOrNull { n -> if (text in n.texts()) n.up() else null }
        ?: all.firstNotNullOfOrNull { n -> if (n.texts().any { text in it }) n.up() else null }
        ?: error("no '$text' to act on among ${all.flatMap { it.texts() }}")
}

/** Taps the clickable that shows [text], of [role] if given. */
fun Activity.click(text: String, role: Role? = null) {
    holder(text, SemanticsActions.OnClick, role).config[SemanticsActions.OnClick].action!!()
    idle()
}

/** The year's counts of the My tab: 巡田, 上报, 举证 (each a number, its unit and its label), or null when not shown. */
fun Activity.myCounts(): List<String>? = texts().windowed(9).firstOrNull {
    it.slice(listOf(1, 2, 4, 5, 7, 8)) == listOf("次", "巡田", "起", "上报", "次", "举证")
}?.slice(listOf(0, 3, 6))

/** Types [value] into the text field labelled [label]. */
fun Activity.fill(label: String, value: String) {
    holder(label, SemanticsActions.SetText).config[SemanticsActions.SetText].action!!(AnnotatedString(value))
    idle()
}

/** Taps the first checkbox of the screen. */
fun Activity.tick() {
    nodes().first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsActions.OnClick].action!!()
    idle()
}

/** A single finger tap at ([x], [y]) on this view, confirmed (the double-tap time passes). */
fun View.tap(x: Float, y: Float) {
    val t = SystemClock.uptimeMillis()
    dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
    dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    idle(500)
}

/** The first view of type [T] under this one. */
inline fun <reified T : View> View.find(): T? = all().firstNotNullOfOrNull { it as? T }

fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

/** Draws the screen into target/<name>.png (needs @GraphicsMode(NATIVE) on the class). */
fun Activity.savePng(name: String): Bitmap {
    idle(0)
    val decor = window.decorView
    val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
    decor.draw(Canvas(bitmap))
    File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return bitmap
}
