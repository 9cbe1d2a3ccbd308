/*
 * Pinch listener that multiplies the camera's current zoom ratio by each gesture step's scale
 * factor.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.fragments

import android.view.ScaleGestureDetector

import androidx.camera.core.Camera

/**
 * 缩放
 */
internal class ZoomScaleListener(private val camera: Camera) : ScaleGestureDetector.OnScaleGestureListener {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // Skipped while the zoom state has no value yet.
        camera.cameraInfo.zoomState.value?.run {
            camera.cameraControl.setZoomRatio(zoomRatio * detector.scaleFactor)
        }
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector) = true

    override fun onScaleEnd(detector: ScaleGestureDetector) {

    }
}
