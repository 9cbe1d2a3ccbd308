package com.renritia.ic.gxnrmonitor.cameralibrary

import android.widget.FrameLayout

/**
 * Passed through openCamera; initSmallWindowsView runs on each CameraXActivity onCreate.
 */
interface SmallWindowsAdapter {
    /**
     * 初始化小窗界面
     * @param root 根FrameLayout
     */
    fun initSmallWindowsView(root: FrameLayout)

    /**
     * 更新经纬度角度
     * @param lng 经度
     * @param lat 纬度
     * @param angle 角度
     */
    fun updateOrientation(lng: Double, lat: Double, angle: Int)
}
