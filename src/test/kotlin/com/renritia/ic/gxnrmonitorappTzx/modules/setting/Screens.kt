package com.renritia.ic.gxnrmonitorappTzx.modules.setting

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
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
import org.robolectric.Shadows.shadowOf
import stubs.server.StandinServer
import java.io.File
import java.time.Duration

/** Test helpers: the stand-in server, a signed-in user, and a Compose screen read and tapped through its semantics. */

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
    val app = ApplicationProvider.getApplicationContext<Application>()
    val prefs = getUserSharedPreferences(app)
    putToken(prefs, store.newToken(store.users.first { it.mobile == MOBILE }))
    putIdAndPwd(prefs, MOBILE, "Patrol@2024")
}

fun idleUntil(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        // the main looper's clock moves on too: frames and the app's delays on the main thread run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(10)
    }
    assertTrue("timed out: $what", done())
}

/** Lets the main looper and the network run for a while (one second of the main clock). */
fun settle() = repeat(50) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    Thread.sleep(10)
}

private fun View.composeRoot(): ViewRootForTest? = this as? ViewRootForTest
    ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).composeRoot() } }

@OptIn(ExperimentalComposeUiApi::class)
private fun Activity.nodes(): List<SemanticsNode> {
    shadowOf(Looper.getMainLooper()).idle()
    // as Compose's own test rule does: lay out what is pending (lazy lists compose their items there)
    return window.decorView.composeRoot()!!.apply { measureAndLayoutForTest() }.semanticsOwner
        .getAllSemanticsNodes(mergingEnabled = true)
}

private fun SemanticsNode.texts() = (config.getOrNull(SemanticsProperties.Text).orEmpty() +
    listOfNotNull(config.getOrNull(SemanticsProperties.EditableText))).map { it.text }

/** Every text the screen shows. */
fun Activity.texts(): List<String> = nodes().flatMap { it.texts() }

fun Activity.hasText(text: String) = texts().any { text in it }

/** Taps the clickable that shows [text]. */
fun Activity.click(text: String) {
    nodes().first { n -> n.texts().any { text in it } && SemanticsActions.OnClick in n.config }
        .config[SemanticsActions.OnClick].action!!()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Types [value] into the text field labelled [label]. */
fun Activity.fill(label: String, value: String) {
    nodes().first { n -> label in n.texts() && SemanticsActions.SetText in n.config }
        .config[SemanticsActions.SetText].action!!(AnnotatedString(value))
    shadowOf(Looper.getMainLooper()).idle()
}

/** A finger tap at ([x], [y]) on this view. */
fun View.tap(x: Float, y: Float) {
    val t = SystemClock.uptimeMillis()
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
        MotionEvent.obtain(t, t + 50, action, x, y, 0).also { dispatchTouchEvent(it) }.recycle()
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
}

/** The first view of type [T] under this one. */
inline fun <reified T : View> View.find(): T? = all().firstNotNullOfOrNull { it as? T }

fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

/** Draws the screen into target/<name>.png (needs @GraphicsMode(NATIVE) on the class). */
fun Activity.savePng(name: String): Bitmap {
    shadowOf(Looper.getMainLooper()).idle()
    val decor = window.decorView
    val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
    decor.draw(Canvas(bitmap))
    File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return bitmap
}
