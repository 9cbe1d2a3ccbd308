/*
 * Base for the camera screens. The main shared work is trackPosition, which ties a rotation-vector
 * listener and a LocationService to the view lifecycle. It writes longitude, latitude and angle
 * into the fields, two TextViews and CameraXActivity's small-window adapter. getMedia lists saved
 * jpg and mp4 files from the media directory for gallery and thumbnail use.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.fragments

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding
import com.renritia.ic.gxnrmonitor.cameralibrary.CameraXActivity
import com.renritia.ic.gxnrmonitor.cameralibrary.adapter.Media
import com.renritia.ic.gxnrmonitor.cameralibrary.gis.LocationService
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.mediaDir
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.mediaUri

/**
 * 相机各页面的基类：视图来自binding，返回键交给onBackPressed。
 */
abstract class BaseFragment<B : ViewBinding>(@LayoutRes layout: Int) : Fragment(layout) {

    abstract val binding: B

    /** 拍摄时的位置和方向角，由trackPosition更新 */
    var longitude = 0.0
    var latitude = 0.0
    var angle = 0.0

    /** True while this view's sensor listener and location service run, so a camera restart adds no second pair. */
    private var positionTracked = false

    protected val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { onBackPressed() }
    }

    abstract fun onBackPressed()

    /**
     * True only when both camera and microphone are granted.
     */
    fun allPermissionsGranted() = permissions.all {
        ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
    }

    /** 已拍摄的照片和视频，最新的在前 */
    fun getMedia(): List<Media> = mediaDir(requireContext()).listFiles().orEmpty()
        .filter { it.extension == "jpg" || it.extension == "mp4" }
        .map { Media(mediaUri(requireContext(), it), it.extension == "mp4", it.lastModified()) }
        .sortedByDescending { it.date }

    /**
     * 跟踪定位和方向角，显示在两个文本上并交给小窗；视图销毁时停止。
     */
    protected fun trackPosition(lnglatText: TextView, angleText: TextView) {
        // ON_DESTROY below resets the flag, so a new view of the same fragment starts tracking
        // again.
        if (positionTracked) return
        positionTracked = true
        fun show() {
            lnglatText.text = "经度:$longitude 纬度:$latitude"
            angleText.text = "方向角:$angle"
            // When smallWindowsAdapter is null only the texts change; it receives the angle
            // truncated to whole degrees.
            CameraXActivity.smallWindowsAdapter?.updateOrientation(longitude, latitude, angle.toInt())
        }
        show()
        val sensorManager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                val matrix = FloatArray(9)
                val orientation = FloatArray(3)
                SensorManager.getRotationMatrixFromVector(matrix, event.values)
                // Only azimuth, orientation[0] in radians, is used. For -0.5 rad the next line
                // gives -28.65 + 360 = 331.35, stored as 331.4.
                SensorManager.getOrientation(matrix, orientation)
                // Azimuth in whole tenths of a degree, 0 = north, clockwise.
                angle = Math.round((Math.toDegrees(orientation[0].toDouble()) + 360) % 360 * 10) / 10.0
                show()
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
        // Without a rotation vector sensor nothing is registered, and angle stays 0 while location
        // still updates the texts.
        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let {
            sensorManager.registerListener(listener, it, SensorManager.SENSOR_DELAY_UI)
        }
        val locationService = LocationService()
        locationService.initService(requireContext())
        locationService.startLocation { lon, lat ->
            longitude = lon
            latitude = lat
            show()
        }
        // Observing the view lifecycle stops both sources when the view goes, even if the fragment
        // itself stays.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                sensorManager.unregisterListener(listener)
                locationService.stopLocation()
                positionTracked = false
            }
        })
    }
}
