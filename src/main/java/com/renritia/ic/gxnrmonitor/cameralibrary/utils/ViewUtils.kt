/*
 * Small view and window extensions for the camera screens: dp conversion, edge-to-edge layout with
 * per-view inset handling, margin setters, a ViewPager2 page listener, and sharing one Media item
 * through the system chooser.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.utils

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.renritia.ic.gxnrmonitor.cameralibrary.adapter.Media

/** dp转px，四舍五入 */
fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * Gives any Context an inflater, not only an Activity.
 */
val Context.layoutInflater: LayoutInflater get() = LayoutInflater.from(this)

/** 内容延伸到状态栏和导航栏下面，由各个view自己按insets让位 */
fun Window.fitSystemWindows() = WindowCompat.setDecorFitsSystemWindows(this, false)

/** insets变化时回调，insets原样继续分发 */
fun View.onWindowInsets(action: (View, WindowInsetsCompat) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        action(view, insets)
        // Insets are returned unconsumed, so child views still receive them.
        insets
    }
}

/**
 * updateLayoutParams casts, so the view's parent must use MarginLayoutParams or this throws.
 */
fun View.setTopMargin(px: Int) = updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = px }

fun View.setBottomMargin(px: Int) = updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = px }

/**
 * Only page selection is forwarded; scroll events are ignored.
 */
fun ViewPager2.onPageSelected(action: (page: Int) -> Unit) = registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) = action(position)
})

/** 用系统分享发送一张照片或一段视频 */
fun Fragment.share(media: Media) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = if (media.isVideo) "video/mp4" else "image/jpeg"
        putExtra(Intent.EXTRA_STREAM, media.uri)
        // Lets the receiving app open the content uri without its own permission.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    startActivity(Intent.createChooser(intent, null))
}
