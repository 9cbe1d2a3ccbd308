/*
 * Records video with CameraX and hands the result back to the hosting activity. Creating the view
 * wires the buttons and starts the camera, asking for permissions first if any are missing.
 * startCamera binds a preview and a Recorder-backed VideoCapture for the chosen lens to the view's
 * lifecycle, replacing earlier bindings. The record button toggles a recording into an mp4 under
 * mediaDir, and the shared recording field is non-null from start until its Finalize event. On a
 * successful Finalize, saveCapturedVideo builds a MediaFile off the main thread, then on the main
 * thread passes it to CameraXActivity.mCaptureMedia, clears that callback and finishes the
 * activity.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import com.renritia.ic.gxnrmonitor.cameralibrary.CameraXActivity
import com.renritia.ic.gxnrmonitor.cameralibrary.JcyIssueSDK
import com.renritia.ic.gxnrmonitor.cameralibrary.R
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFileType
import com.renritia.ic.gxnrmonitor.cameralibrary.databinding.FragmentVideoBinding
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.MainExecutor
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.fitSystemWindows
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.mediaDir
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.onWindowInsets
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.toHashCode
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 录像页：取景、补光、网格、切换镜头；录好的视频交给CameraXActivity.mCaptureMedia。
 */
class VideoFragment : BaseFragment<FragmentVideoBinding>(R.layout.fragment_video) {

    /**
     * Inflated on first access and then reused.
     */
    override val binding: FragmentVideoBinding by lazy {
        FragmentVideoBinding.inflate(layoutInflater)
    }

    /**
     * Set by each successful bind; until then it is null, so the torch click does nothing.
     */
    private var camera: Camera? = null
    private var videoCapture: VideoCapture<Recorder>? = null
    /**
     * Non-null from the start of a recording until its Finalize event; switching cameras is
     * refused while it is set.
     */
    private var recording: Recording? = null
    /**
     * The selector passed to bindToLifecycle; it toggles between the back and front cameras.
     */
    private var lensFacing = CameraSelector.DEFAULT_BACK_CAMERA

    /**
     * Registered as a property initializer, so it exists before the fragment starts. The result
     * rechecks allPermissionsGranted instead of reading the map, so any denial shows the toast and
     * leaves the camera off.
     */
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        if (allPermissionsGranted()) startCamera()
        else Toast.makeText(requireContext(), R.string.message_no_permissions, Toast.LENGTH_LONG).show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.fitSystemWindows()
        binding.viewBg2.onWindowInsets(AdjustInsetsLambda)

        binding.btnFlash.setOnClickListener {
            // The tag holds the torch state; null and false both count as off, so the first click
            // turns the torch on.
            val torchOn = binding.btnFlash.tag != true
            camera?.cameraControl?.enableTorch(torchOn)
            binding.btnFlash.tag = torchOn
            binding.btnFlash.setImageResource(if (torchOn) R.drawable.ic_flash_on else R.drawable.ic_flash_off)
        }
        binding.btnGrid.setOnClickListener {
            // The grid's own visibility is the state, so no extra field is kept.
            val show = binding.groupGridLines.visibility != View.VISIBLE
            binding.groupGridLines.visibility = if (show) View.VISIBLE else View.GONE
            binding.btnGrid.setImageResource(if (show) R.drawable.ic_grid_on else R.drawable.ic_grid_off)
        }
        binding.btnSwitchCamera.setOnClickListener {
            // Rebinding would replace the VideoCapture that the running recording writes through.
            if (recording != null) return@setOnClickListener
            lensFacing = if (lensFacing == CameraSelector.DEFAULT_BACK_CAMERA) CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA
            // Resets the torch tag and icon to off, because this code does not turn the torch on
            // for the newly bound camera.
            binding.btnFlash.tag = false
            binding.btnFlash.setImageResource(R.drawable.ic_flash_off)
            startCamera()
        }
        binding.btnRecordVideo.setOnClickListener { recordVideo() }
        binding.btnGallery.setOnClickListener {
            Navigation.findNavController(view).navigate(R.id.action_video_to_preview)
        }
        binding.gotoImage.setOnClickListener {
            Navigation.findNavController(view).navigate(R.id.action_video_to_camera)
        }

        // If permissions are missing, the launcher's callback starts the camera once they are
        // granted.
        if (allPermissionsGranted()) startCamera() else permissionRequest.launch(permissions)
    }

    private fun startCamera() {
        trackPosition(binding.lnglat, binding.angle)
        val providerFuture = ProcessCameraProvider.getInstance(requireContext())
        // The listener runs on MainExecutor once the provider future completes.
        providerFuture.addListener({
            try {
                val provider = providerFuture.get()
                val preview = Preview.Builder().build().also { it.surfaceProvider = binding.viewFinder.surfaceProvider }
                // A new VideoCapture is built on each bind, so recordVideo always uses the one
                // bound most recently.
                videoCapture = VideoCapture.withOutput(Recorder.Builder().build())
                // Unbinding first makes a lens switch replace the old preview and capture instead
                // of adding to them.
                provider.unbindAll()
                // Bound to the view's lifecycle, so the camera closes when the fragment's view is
                // destroyed.
                camera = provider.bindToLifecycle(viewLifecycleOwner, lensFacing, preview, videoCapture)
            } catch (e: Exception) {
                // Failures, such as a missing lens, are only logged.
                Log.e("JcyCameras", "相机启动失败", e)
            }
        }, MainExecutor())
    }

    @SuppressLint("MissingPermission")
    private fun recordVideo() {
        // A press during a recording only stops it; the field stays set until the Finalize event
        // clears it.
        recording?.let {
            it.stop()
            return
        }
        // Nothing can be recorded until startCamera has built videoCapture.
        val capture = videoCapture ?: return
        // Named by the current milliseconds, e.g. VID_1234567890123.mp4.
        val file = File(mediaDir(requireContext()), "VID_${System.currentTimeMillis()}.mp4")
        // Without RECORD_AUDIO the video is recorded without sound.
        val audio = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        // Events arrive on MainExecutor, and the handler below updates views directly.
        recording = capture.output.prepareRecording(requireContext(), FileOutputOptions.Builder(file).build())
            .withAudioEnabled(audio)
            .start(MainExecutor()) { event ->
                when (event) {
                    is VideoRecordEvent.Start -> binding.btnRecordVideo.setImageResource(R.drawable.ic_take_picture)
                    is VideoRecordEvent.Status -> {
                        // Whole seconds shown as minutes and seconds, e.g. 125 s gives "02:05".
                        val seconds = TimeUnit.NANOSECONDS.toSeconds(event.recordingStats.recordedDurationNanos)
                        binding.timeout?.text = "%02d:%02d".format(seconds / 60, seconds % 60)
                    }
                    is VideoRecordEvent.Finalize -> {
                        // Cleared here, not when stop is called, so switching cameras stays
                        // blocked until the file is final.
                        recording = null
                        binding.btnRecordVideo.setImageResource(R.drawable.ic_take_video)
                        // Only a successful file is saved; that runs on the IO dispatcher because
                        // hashing reads the whole file.
                        if (event.hasError()) Log.e("JcyCameras", "录像失败: ${event.error}", event.cause)
                        else lifecycleScope.launch(Dispatchers.IO) { saveCapturedVideo(file.path) }
                    }
                }
            }
    }

    /** 录好的视频生成媒体文件对象并交给调用方，然后关闭相机 */
    internal suspend fun saveCapturedVideo(path: String) {
        // The time when saving runs, not when recording began.
        val timeStamp: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        // The angle is read once, so angle and angleInt agree; toInt truncates, e.g. 123.7 gives
        // 123.
        val shotAngle = angle
        val mediaFile = MediaFile(
            name = File(path).name,
            path = path,
            type = MediaFileType.MEDIA_FILE_TYPE_VIDEO,
            longitude = longitude,
            latitude = latitude,
            time = timeStamp,
            userName = JcyIssueSDK.instance.psry,
            angle = shotAngle,
            angleInt = shotAngle.toInt(),
        )
        // SM3 of the file's bytes; empty when the path is not a file.
        mediaFile.fileHash = path.toHashCode() ?: ""
        mediaFile.requestHash = mediaFile.makeRequestHash()
        // The callback is cleared after one call, so a later finish cannot deliver the media
        // again.
        withContext(Dispatchers.Main) {
            CameraXActivity.mCaptureMedia?.invoke(mediaFile)
            CameraXActivity.mCaptureMedia = null
            activity?.finish()
        }
    }

    /**
     * Back closes the whole activity instead of returning to an earlier fragment.
     */
    override fun onBackPressed() {
        requireActivity().finish()
    }
}
