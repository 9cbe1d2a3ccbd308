/*
 * Insets listener that pushes a view down by the top system-bar inset, so its content sits below
 * the status bar.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.fragments

import android.view.View

import androidx.core.view.WindowInsetsCompat

import com.renritia.ic.gxnrmonitor.cameralibrary.utils.setTopMargin

/**
 * 拦截insets改变
 */
internal object AdjustInsetsLambda : (View, WindowInsetsCompat) -> Unit {
    override fun invoke(view: View, windowInsets: WindowInsetsCompat) = with(windowInsets) {
        view.setTopMargin(getInsets(WindowInsetsCompat.Type.systemBars()).top)
    }
}
