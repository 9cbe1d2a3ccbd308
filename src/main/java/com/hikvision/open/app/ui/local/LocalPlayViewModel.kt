package com.hikvision.open.app.ui.local

import android.app.Application
import android.graphics.SurfaceTexture
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.hikvision.hatomplayer.HatomPlayer
import com.hikvision.hatomplayer.PlayCallback
import com.hikvision.open.app.model.PlayResult
import com.hikvision.open.app.utils.MyUtils

/**
 * Plays one local recording with the HatomPlayer SDK for LocalVideoPlayActivity: play, pause, resume, sound,
 * capture into the app's files, and seeking to a percentage of the file. Times are in seconds.
 */
class LocalPlayViewModel(application: Application) : AndroidViewModel(application),
    PlayCallback.PlayStatusCallback {

    private val player = HatomPlayer().also { it.setPlayStatusCallback(this) }

    /** Every status the player reports. */
    val playResult = MutableLiveData<PlayResult>()

    /** Set after each seek, so the page starts its time updates again. */
    val playProgressResult = MutableLiveData<Int>()

    var progress = 0
    var seekBarTouch = false
    val isSeekBarTouch get() = seekBarTouch

    /** The total the page divides by; it keeps it above 0. */
    var fileTotalTime = 1L
    val totalTime get() = player.totalTime

    /** Seconds played, -1 while nothing plays. */
    val playTime get() = if (player.isPlaying) player.playedTime else -1L
    val isPause get() = player.isPaused
    val isSound get() = player.isAudioOn

    fun startPlay(filePath: String, surface: SurfaceTexture) {
        player.surfaceTexture = surface
        player.playFile(filePath)
    }

    override fun onPlayerStatus(status: PlayCallback.Status, errorCode: String) {
        playResult.postValue(PlayResult(status, errorCode))
    }

    fun pause() = player.pause()

    fun resume() = player.resume()

    fun openAudio(open: Boolean) = player.enableAudio(open)

    fun capture() = player.screenshot(MyUtils.getFilePath(getApplication(), "capture", ".jpg"))

    /**
     * Seeks to [progress] percent of the file, e.g. 50 of 120 s plays from 60 s.
     */
    fun playByProgress(progress: Int) {
        if (player.seekPlayback(fileTotalTime * 1000 * progress / 100)) {
            playProgressResult.postValue(progress)
        }
    }

    override fun onCleared() {
        player.stop()
    }
}
