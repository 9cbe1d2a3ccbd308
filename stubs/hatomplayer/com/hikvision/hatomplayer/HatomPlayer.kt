/*
 * Stand-in for the HatomPlayer SDK (com.hikvision.hatomplayer, a camera-stream device SDK; not served): one player.
 * It draws and decodes nothing and opens no connection. It keeps the state its callers read back (playing, paused,
 * sound, recording, voice talk, fish-eye mode, decode settings, frame rates, play time) and reports status through
 * PlayCallback: start() answers SUCCESS for a stream URL (rtsp, rtmp, http(s), ws(s)) and FAILED otherwise;
 * playFile() plays a recording for the length written into it and then reports FINISH on the main thread.
 * screenshot() writes a small placeholder JPEG; a recording is a small text file naming the stream and its length.
 * Traffic stays 0: no bytes are received.
 */
package com.hikvision.hatomplayer

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.hikvision.hatomplayer.PlayCallback.Status
import java.io.File

class HatomPlayer {
    private val handler = Handler(Looper.getMainLooper())
    private var callback: PlayCallback.PlayStatusCallback? = null
    private var url = ""
    private var file: File? = null
    private var totalMs = 0L
    private var playedMs = 0L
    private var resumedAt = 0L
    private var recordFile: File? = null
    private var recordStart = 0L
    private val finish = Runnable {
        isPlaying = false
        playedMs = totalMs
        report(Status.FINISH, "")
    }

    var surfaceTexture: SurfaceTexture? = null
    var isHardDecode = false
    var isSmartDetect = false
    var isPlaying = false
        private set
    var isPaused = false
        private set
    var isAudioOn = false
        private set
    var isVoiceTalking = false
        private set
    var isFishEyeOpen = false
        private set
    var fishEyeMode = -1
        private set
    var expectedFrameRate = 0f
        private set
    val isRecording get() = recordFile != null
    val totalTraffic get() = 0L

    /** The stream's frame rate: a camera's usual 25 fps while playing. */
    val frameRate get() = if (isPlaying) STREAM_FRAME_RATE else 0f

    /** Seconds of the local file being played; 0 for a stream. */
    val totalTime get() = totalMs / 1000

    /** Seconds played. */
    val playedTime get() = (playedMs + if (isPlaying && !isPaused) now() - resumedAt else 0) / 1000

    fun setPlayStatusCallback(callback: PlayCallback.PlayStatusCallback?) {
        this.callback = callback
    }

    fun setDataSource(url: String) {
        this.url = url
        file = null
        totalMs = 0
    }

    fun start() {
        if (!isStreamUrl(url)) return report(Status.FAILED, ERROR_URL)
        begin(0)
    }

    fun changeStream(url: String): Boolean {
        if (!isPlaying || !isStreamUrl(url)) return false
        this.url = url
        return true
    }

    /** Plays a recording made by startRecord/stopRecord. */
    fun playFile(path: String) {
        val f = File(path)
        val ms = if (f.isFile) f.readLines().firstNotNullOfOrNull { it.substringAfter("durationMs=", "").toLongOrNull() } else null
        if (ms == null) return report(Status.FAILED, ERROR_FILE)
        file = f
        url = ""
        totalMs = ms
        begin(0)
    }

    fun stop() {
        stopRecord()
        handler.removeCallbacks(finish)
        isPlaying = false
        isPaused = false
        isAudioOn = false
        isFishEyeOpen = false
        fishEyeMode = -1
    }

    fun pause(): Boolean {
        if (!isPlaying || isPaused) return false
        playedMs += now() - resumedAt
        isPaused = true
        handler.removeCallbacks(finish)
        return true
    }

    fun resume(): Boolean {
        if (!isPlaying || !isPaused) return false
        isPaused = false
        resumedAt = now()
        scheduleFinish()
        return true
    }

    /** Moves a local file's play position to [positionMs]. */
    fun seekPlayback(positionMs: Long): Boolean {
        if (!isPlaying || file == null) return false
        playedMs = positionMs.coerceIn(0, totalMs)
        resumedAt = now()
        scheduleFinish()
        return true
    }

    fun enableAudio(enable: Boolean): Boolean {
        if (!isPlaying || isPaused) return false
        isAudioOn = enable
        return true
    }

    /** Writes a placeholder picture (JPEG) to [path]. */
    fun screenshot(path: String): Boolean {
        if (!isPlaying) return false
        File(path).apply { parentFile?.mkdirs() }.outputStream().use {
            Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.DKGRAY) }
                .compress(Bitmap.CompressFormat.JPEG, 80, it)
        }
        return true
    }

    fun startRecord(path: String): Boolean {
        if (!isPlaying || isRecording) return false
        recordFile = File(path).apply { parentFile?.mkdirs(); writeText("HATOM-STANDIN-RECORD\nurl=$url\n") }
        recordStart = now()
        return true
    }

    fun stopRecord(): Boolean {
        val f = recordFile ?: return false
        f.appendText("durationMs=${now() - recordStart}\n")
        recordFile = null
        return true
    }

    fun startVoiceTalk(url: String): Boolean {
        if (!isStreamUrl(url)) return false
        isVoiceTalking = true
        return true
    }

    fun stopVoiceTalk(): Boolean {
        if (!isVoiceTalking) return false
        isVoiceTalking = false
        return true
    }

    fun openFishEyeMode(open: Boolean): Boolean {
        if (!isPlaying) return false
        isFishEyeOpen = open
        if (!open) fishEyeMode = -1
        return true
    }

    fun setFishEyeMode(mode: Int): Boolean {
        if (!isFishEyeOpen) return false
        fishEyeMode = mode
        return true
    }

    fun setExpectedFrameRate(rate: Float): Boolean {
        if (!isPlaying || rate <= 0f || rate > frameRate) return false
        expectedFrameRate = rate
        return true
    }

    private fun begin(fromMs: Long) {
        playedMs = fromMs
        resumedAt = now()
        isPlaying = true
        isPaused = false
        report(Status.SUCCESS, "")
        scheduleFinish()
    }

    private fun scheduleFinish() {
        handler.removeCallbacks(finish)
        if (file != null && isPlaying && !isPaused) handler.postDelayed(finish, totalMs - playedMs)
    }

    private fun report(status: Status, errorCode: String) {
        callback?.onPlayerStatus(status, errorCode)
    }

    private fun now() = SystemClock.elapsedRealtime()

    private fun isStreamUrl(url: String) = Uri.parse(url).scheme?.lowercase() in STREAM_SCHEMES

    companion object {
        const val STREAM_FRAME_RATE = 25f
        const val ERROR_URL = "0x00000002"
        const val ERROR_FILE = "0x00000003"
        private val STREAM_SCHEMES = setOf("rtsp", "rtmp", "http", "https", "ws", "wss")
    }
}
