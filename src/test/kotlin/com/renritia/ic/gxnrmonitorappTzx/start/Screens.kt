package com.renritia.ic.gxnrmonitorappTzx.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

/** Small helpers that drive a Compose screen through its semantics, as a tap or typing would. */

/** Runs the main looper a few frames on (Compose recomposes on the next frame). */
fun settle() = shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)

fun idleUntil(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!done() && System.currentTimeMillis() < end) {
        settle()
        Thread.sleep(10)
    }
    assertTrue("timed out: $what", done())
}

private fun View.composeRoot(): ViewRootForTest? =
    this as? ViewRootForTest ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).composeRoot() } }

/** The screen's merged semantics nodes (a Button holds its label, a TextField its label and text). */
fun Activity.nodes(): List<SemanticsNode> {
    settle()
    return window.decorView.composeRoot()!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
}

private fun SemanticsNode.texts() = (config.getOrNull(SemanticsProperties.Text).orEmpty() +
    listOfNotNull(config.getOrNull(SemanticsProperties.EditableText))).map { it.text }

private fun Activity.node(what: String, match: (SemanticsNode) -> Boolean) =
    nodes().let { all -> all.firstOrNull(match) ?: error("no $what among ${all.map { it.texts() }}") }

/** Taps the clickable whose text is [text]. */
fun Activity.click(text: String) {
    node("'$text' to tap") { text in it.texts() && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
    settle()
}

/** Types [value] into the text field labelled [label]. */
fun Activity.fill(label: String, value: String) {
    node("field '$label'") { label in it.texts() && SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(value))
    settle()
}

/** Ticks the screen's (first) checkbox: the agreement. */
fun Activity.tick() {
    node("checkbox") { SemanticsProperties.ToggleableState in it.config }.config[SemanticsActions.OnClick].action!!()
    settle()
}

fun Activity.hasText(text: String) = nodes().any { n -> n.texts().any { text in it } }

/** Draws the screen into target/<name>.png (needs @GraphicsMode(NATIVE) on the class). */
fun Activity.savePng(name: String): File {
    settle()
    val decor = window.decorView
    val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
    decor.draw(Canvas(bitmap))
    return File("target/$name.png").also { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
}
