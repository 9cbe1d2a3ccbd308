/*
 * A tool overlay whose hiding is driven by one delayed Runnable posted on the view itself. Each
 * show restarts the timer and hide cancels it, so a hide scheduled earlier never hides an overlay
 * shown again. The screen button's icon follows the orientation in onConfigurationChanged.
 */
package com.hikvision.open.app.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.blankj.utilcode.util.ScreenUtils
import com.hikvision.open.app.utils.MyUtils
import hik.sdk.demo.R
import hik.sdk.demo.databinding.ViewAutoHideBinding

/**
 * The tool layer over the play windows: show() shows it until hide() or for 5 seconds. Its button turns the
 * screen between portrait and landscape.
 */
class AutoHideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewBinding = ViewAutoHideBinding.inflate(LayoutInflater.from(context), this)
    private val hideTask = Runnable { hide() }

    val isVisible: Boolean
        get() = visibility == VISIBLE

    init {
        viewBinding.switchScreenView.setOnClickListener {
            val activity = MyUtils.getActivity(this)
            if (ScreenUtils.isPortrait()) ScreenUtils.setLandscape(activity) else ScreenUtils.setPortrait(activity)
        }
    }

    fun show() {
        visibility = VISIBLE
        // Removing the pending task first makes repeated show calls extend the five seconds
        // instead of stacking hides.
        removeCallbacks(hideTask)
        postDelayed(hideTask, 5000)
    }

    fun hide() {
        removeCallbacks(hideTask)
        visibility = GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The icon follows the new orientation, so it is right whether the turn came from this
        // button or elsewhere.
        viewBinding.switchScreenView.setImageResource(
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) R.drawable.ic_common_video_fullscreen_off_white_24
            else R.drawable.ic_common_video_fullscreen_white_24
        )
    }
}
