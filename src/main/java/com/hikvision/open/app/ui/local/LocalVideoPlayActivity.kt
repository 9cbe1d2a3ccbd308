/*
 * Plays a local media file onto a TextureView through LocalPlayViewModel and keeps its controls in
 * step with playback. Playback starts when the surface becomes available or when the start image
 * is tapped. The playResult observer sets the total time and enables the controls on success, or
 * resets them on finish. While playing, a task posted on the root view every 400 ms moves the seek
 * bar and elapsed time. Dragging the seek bar stops that task, and releasing it seeks. The pause
 * and sound buttons change their state only when the view-model call returns true.
 */
package com.hikvision.open.app.ui.local

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.SeekBar
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ToastUtils
import com.hikvision.hatomplayer.PlayCallback
import com.hikvision.open.app.model.PlayResult
import hik.sdk.demo.databinding.ActivityLocalPlayBinding
import java.text.DecimalFormat

class LocalVideoPlayActivity : AppCompatActivity(), TextureView.SurfaceTextureListener {
    companion object {
        const val MEDIA_FILE_PATH = "mediaFilePath"
    }

    /**
     * The extra is read on first use and cast to String, so a missing or non-String extra throws
     * there.
     */
    private val filePath: String by lazy { intent.extras?.get(MEDIA_FILE_PATH) as String }

    private val format = DecimalFormat("00")

    /**
     * Inflating the binding also sets it as the content view, so the first access in onCreate does
     * both.
     */
    private val viewBinding by lazy {
        ActivityLocalPlayBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
    }

    private val viewModel by viewModels<LocalPlayViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        initView()
        initViewModel()
    }

    private fun initView() {
        viewBinding.backImage.setOnClickListener {
            finish()
        }
        viewBinding.textureView.surfaceTextureListener = this
        viewBinding.startImage.setOnClickListener {
            viewBinding.startImage.visibility = View.GONE
            // If the surface is not ready yet, nothing starts, but the start image stays hidden.
            viewBinding.textureView.surfaceTexture?.let { surface ->
                viewModel.startPlay(filePath, surface)
            }
        }
        viewBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
                viewModel.progress = progress
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
                viewModel.seekBarTouch = true
                // Stops the periodic refresh so it does not move the thumb while the user drags
                // it.
                cancelUpdateTime()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                viewModel.seekBarTouch = false
                val progress = seekBar.progress
                viewModel.progress = progress
                // Seeks to the released position; the playProgressResult observer then restarts
                // the refresh.
                viewModel.playByProgress(progress)
            }
        })
        viewBinding.captureButton.setOnClickListener {
            viewModel.capture()
            ToastUtils.showShort("抓拍成功")
        }

        viewBinding.pauseButton.setOnClickListener {
            executePause()
        }

        viewBinding.soundButton.setOnClickListener {
            executeSound()
        }
    }

    private fun initViewModel() {
        viewModel.playProgressResult.observe(this) {
            // Each progress result restarts the periodic refresh.
            startUpdateTime()
        }
        viewModel.playResult.observe(this) {
            when (it.status) {
                PlayCallback.Status.SUCCESS -> {
                    viewBinding.seekBar.progress = 0
                    val fileTotalTime = viewModel.totalTime
                    // Total time is kept at 1 or more so the percentage in osdTask stays finite; a
                    // total of 0 becomes 1.
                    viewModel.fileTotalTime = if (fileTotalTime <= 0) 1 else fileTotalTime
                    viewBinding.rightTimeText.text = getTimeText(fileTotalTime)
                    enableControlView(true)
                    startUpdateTime()
                }
                PlayCallback.Status.FINISH -> {
                    cancelUpdateTime()
                    viewBinding.startImage.visibility = View.VISIBLE
                    viewBinding.leftTimeText.text = "00:00"
                    enableControlView(false)
                }
                else -> {
                }
            }
        }
    }

    private fun enableControlView(enable: Boolean) {
        viewBinding.pauseButton.isEnabled = enable
        viewBinding.captureButton.isEnabled = enable
        viewBinding.soundButton.isEnabled = enable
        if (!enable) {
            // Clears the sound state only when disabling; enabling leaves the selection as it was.
            viewBinding.soundButton.isSelected = enable
        }
    }

    override fun onSurfaceTextureAvailable(
        surface: SurfaceTexture,
        p1: Int,
        p2: Int
    ) {
        // Playback starts as soon as the texture exists, without waiting for the start image.
        viewModel.startPlay(filePath, surface)
    }

    override fun onSurfaceTextureSizeChanged(
        surface: SurfaceTexture,
        p1: Int,
        p2: Int
    ) {
    }

    /**
     * Returning false leaves releasing the SurfaceTexture to the app, not the view.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = false

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    // Periodically refreshes the seek bar and elapsed time while the user is not dragging
    private val osdTask = Runnable {
        val playTime = viewModel.playTime
        if (playTime > -1 && !viewModel.isSeekBarTouch) {
            // The position is shown as a percentage of the total; with playTime 30 and a total of
            // 120, the bar shows 25.
            viewBinding.seekBar.progress = (playTime * 100f / viewModel.fileTotalTime).toInt()
            viewBinding.leftTimeText.text = getTimeText(playTime)
        }
        // The task reschedules itself every time, so updates continue until cancelUpdateTime
        // removes it.
        startUpdateTime()
    }

    private fun startUpdateTime() {
        viewBinding.root.postDelayed(osdTask, 400);
    }

    private fun cancelUpdateTime() {
        viewBinding.root.removeCallbacks(osdTask)
    }

    private fun getTimeText(time: Long): String {
        if (time <= 0) {
            return "00:00"
        }
        // Splits the time into minutes and seconds, each padded to at least two digits; 125 gives
        // "02:05", and 6000 gives "100:00".
        return format.format(time / 60) +
                ":" +
                format.format(time % 60)
    }

    private fun executeSound() {
        if (!viewModel.isSound) {
            if (viewModel.openAudio(true)) {
                viewBinding.soundButton.isSelected = true
            }
        } else {
            if (viewModel.openAudio(false)) {
                viewBinding.soundButton.isSelected = false
            }
        }
    }

    private fun executePause() {
        if (!viewModel.isPause) {
            if (viewModel.pause()) {
                cancelUpdateTime()
                viewBinding.pauseButton.isSelected = true
                viewBinding.pauseButton.text = "播放"
                // Sound stays disabled while paused and is enabled again on resume.
                viewBinding.soundButton.isEnabled = false
            }
        } else {
            if (viewModel.resume()) {
                startUpdateTime()
                viewBinding.pauseButton.isSelected = false
                viewBinding.pauseButton.text = "暂停"
                viewBinding.soundButton.isEnabled = true
            }
        }
    }
}
