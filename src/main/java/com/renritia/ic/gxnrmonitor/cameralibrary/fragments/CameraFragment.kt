/*
 * Runs the photo screen. onViewCreated wires the controls and starts the camera once both
 * permissions are granted, asking for them otherwise. startCamera binds preview, still capture and
 * luminosity analysis to the view lifecycle and begins position tracking. takePicture counts down,
 * saves to the cache directory and hands the file to saveCapturedImage on the IO dispatcher behind
 * a modal dialog. camera and imageCapture stay null until the provider callback runs, so exposure
 * and capture do nothing before then.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.fragments

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import coil.Coil
import coil.decode.VideoFrameDecoder
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.renritia.ic.gxnrmonitor.cameralibrary.CameraMode
import com.renritia.ic.gxnrmonitor.cameralibrary.JcyIssueSDK
import com.renritia.ic.gxnrmonitor.cameralibrary.R
import com.renritia.ic.gxnrmonitor.cameralibrary.analyzer.LuminosityAnalyzer
import com.renritia.ic.gxnrmonitor.cameralibrary.databinding.FragmentCameraBinding
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.MainExecutor
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.fitSystemWindows
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.onWindowInsets
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 拍照页：取景、闪光灯、网格、定时、曝光、切换镜头；拍下的照片加水印后交给CameraXActivity.mCaptureMedia。
 */
class CameraFragment : BaseFragment<FragmentCameraBinding>(R.layout.fragment_camera) {

    /**
     * Built once per fragment instance, so a recreated view reuses the same views and their
     * listeners.
     */
    override val binding: FragmentCameraBinding by lazy {
        FragmentCameraBinding.inflate(layoutInflater)
    }

    private var camera: Camera? = null
    private var imageCapture: ImageCapture? = null
    private var lensFacing = CameraSelector.DEFAULT_BACK_CAMERA
    private var flashMode by FlashModeProperty(ImageCapture.FLASH_MODE_OFF, this)
    private var timerSeconds = 0
    private val analyzerExecutor = Executors.newSingleThreadExecutor()

    /**
     * The result map is ignored and allPermissionsGranted is checked again, so the camera starts
     * only when both permissions are held.
     */
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        if (allPermissionsGranted()) startCamera()
        else Toast.makeText(requireContext(), R.string.message_no_permissions, Toast.LENGTH_LONG).show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.fitSystemWindows()
        binding.viewBg2.onWindowInsets(AdjustInsetsLambda)
        // In picture-only mode the video entry is hidden, so this screen offers no way to the
        // video page.
        if (JcyIssueSDK.instance.cameraMode == CameraMode.OnlyTakePicture) binding.gotoVideo.visibility = View.GONE

        binding.btnFlash.setOnClickListener { binding.llFlashOptions.toggle() }
        binding.btnFlashOff.setOnClickListener { setFlash(ImageCapture.FLASH_MODE_OFF) }
        binding.btnFlashAuto.setOnClickListener { setFlash(ImageCapture.FLASH_MODE_AUTO) }
        binding.btnFlashOn.setOnClickListener { setFlash(ImageCapture.FLASH_MODE_ON) }
        binding.btnTimer.setOnClickListener { binding.llTimerOptions.toggle() }
        binding.btnTimerOff.setOnClickListener { setTimer(0, R.drawable.ic_timer_off) }
        binding.btnTimer3.setOnClickListener { setTimer(3, R.drawable.ic_timer_3) }
        binding.btnTimer10.setOnClickListener { setTimer(10, R.drawable.ic_timer_10) }
        binding.btnGrid.setOnClickListener {
            binding.groupGridLines.toggle()
            binding.btnGrid.setImageResource(if (binding.groupGridLines.visibility == View.VISIBLE) R.drawable.ic_grid_on else R.drawable.ic_grid_off)
        }
        binding.btnExposure.setOnClickListener { binding.flExposure.toggle() }
        binding.sliderExposure.addOnChangeListener { _, value, _ ->
            camera?.cameraControl?.setExposureCompensationIndex(value.toInt())
        }
        binding.btnSwitchCamera.setOnClickListener {
            // A lens switch rebinds everything through startCamera; trackPosition returns early on
            // this second run.
            lensFacing = if (lensFacing == CameraSelector.DEFAULT_BACK_CAMERA) CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA
            binding.btnSwitchCamera.setImageResource(if (lensFacing == CameraSelector.DEFAULT_BACK_CAMERA) R.drawable.ic_outline_camera_rear else R.drawable.ic_outline_camera_front)
            startCamera()
        }
        binding.btnTakePicture.setOnClickListener { takePicture() }
        binding.btnGallery.setOnClickListener {
            Navigation.findNavController(view).navigate(R.id.action_camera_to_preview)
        }
        binding.gotoVideo.setOnClickListener {
            Navigation.findNavController(view).navigate(R.id.action_camera_to_video)
        }
        refreshLastPictureThumbnail()

        if (allPermissionsGranted()) startCamera() else permissionRequest.launch(permissions)
    }

    private fun View.toggle() {
        visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    private fun setFlash(mode: Int) {
        flashMode = mode
        // flashMode is kept for the next ImageCapture, and the current one, if any, changes at
        // once.
        imageCapture?.flashMode = mode
        binding.llFlashOptions.visibility = View.GONE
    }

    private fun setTimer(seconds: Int, icon: Int) {
        timerSeconds = seconds
        binding.btnTimer.setImageResource(icon)
        binding.llTimerOptions.visibility = View.GONE
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun startCamera() {
        trackPosition(binding.lnglat, binding.angle)
        val providerFuture = ProcessCameraProvider.getInstance(requireContext())
        providerFuture.addListener({
            try {
                val provider = providerFuture.get()
                val preview = Preview.Builder().build().also { it.surfaceProvider = binding.viewFinder.surfaceProvider }
                imageCapture = ImageCapture.Builder().setFlashMode(flashMode).build()
                val analysis = ImageAnalysis.Builder().build().also { it.setAnalyzer(analyzerExecutor, LuminosityAnalyzer()) }
                // Unbinding first means a second call, such as after a lens switch, does not leave
                // the old use cases bound.
                provider.unbindAll()
                // Binding to viewLifecycleOwner releases the camera when the view is destroyed.
                val camera = provider.bindToLifecycle(viewLifecycleOwner, lensFacing, preview, imageCapture, analysis)
                this.camera = camera
                val range = camera.cameraInfo.exposureState.exposureCompensationRange
                // The slider is set up only when compensation is supported; otherwise the disabled
                // button cannot open its panel.
                binding.btnExposure.isEnabled = camera.cameraInfo.exposureState.isExposureCompensationSupported
                if (binding.btnExposure.isEnabled) {
                    binding.sliderExposure.valueFrom = range.lower.toFloat()
                    binding.sliderExposure.valueTo = range.upper.toFloat()
                    binding.sliderExposure.value = camera.cameraInfo.exposureState.exposureCompensationIndex.toFloat()
                }
                val scaleDetector = ScaleGestureDetector(requireContext(), ZoomScaleListener(camera))
                // The viewfinder's touches go only to a scale detector built for this camera, and
                // each restart replaces it.
                binding.viewFinder.setOnTouchListener { _, event -> scaleDetector.onTouchEvent(event) }
            } catch (e: Exception) {
                // Failures are only logged, with nothing shown to the user.
                Log.e("JcyCameras", "相机启动失败", e)
            }
        }, MainExecutor())
    }

    private fun takePicture() = lifecycleScope.launch {
        val capture = imageCapture ?: return@launch
        // With a 3-second timer this shows 3, 2 and 1, one second apart, then captures; with 0 the
        // loop does not run.
        for (left in timerSeconds downTo 1) {
            binding.tvCountDown.visibility = View.VISIBLE
            binding.tvCountDown.text = left.toString()
            delay(1000)
        }
        binding.tvCountDown.visibility = View.GONE
        val activity = requireActivity()
        val dialog = ProgressDialog(activity).apply {
            setMessage("正在保存照片…")
            // The dialog cannot be cancelled and is handed to saveCapturedImage; on error it is
            // dismissed here.
            setCancelable(false)
            show()
        }
        // The millisecond timestamp gives each capture its own file name.
        val file = File(activity.cacheDir, "capture_${System.currentTimeMillis()}.jpg")
        capture.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), MainExecutor(),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // The activity read before the shot is passed on, rather than read again
                    // inside the callback.
                    lifecycleScope.launch(Dispatchers.IO) { saveCapturedImage(outputFileResults, dialog, activity) }
                }

                override fun onError(exception: ImageCaptureException) {
                    dialog.dismiss()
                    Log.e("JcyCameras", "拍照失败", exception)
                }
            })
    }

    /** 相册按钮显示最近一次拍摄的缩略图 */
    suspend fun setLastPictureThumbnail(): Unit = withContext(Dispatchers.Main) {
        // getMedia sorts newest first, so the first entry is the latest shot; with no files the
        // empty icon is shown.
        val last = getMedia().firstOrNull()
        if (last == null) {
            binding.btnGallery.setImageResource(R.drawable.ic_no_picture)
            return@withContext
        }
        val request = ImageRequest.Builder(requireContext())
            .data(last.uri)
            .transformations(CircleCropTransformation())
            .target(binding.btnGallery)
        // Videos need Coil's video frame decoder to draw a frame as the thumbnail.
        if (last.isVideo) request.decoderFactory(VideoFrameDecoder.Factory())
        Coil.imageLoader(requireContext()).enqueue(request.build())
    }

    override fun onBackPressed() {
        // Back on this screen closes the whole activity rather than navigating.
        requireActivity().finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The analyzer thread lives as long as the fragment, not the view, because one executor is
        // reused by every startCamera call.
        analyzerExecutor.shutdown()
    }
}
