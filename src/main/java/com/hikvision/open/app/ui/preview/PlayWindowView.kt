/*
 * Drives one HatomPlayer for a grid window and keeps playStatus, the spinner and the hint text in
 * step with the player's callbacks. startPlay moves to LOADING and shows the spinner;
 * onPlayerStatus then moves to PLAYING, FAIL or IDLE. The adapter sets userVisibleHint on each
 * page change. resumeUrl carries a hidden window's URL until it is shown again, while playUrl
 * tracks the stream now playing, including after an in-place changeStream.
 */
package com.hikvision.open.app.ui.preview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.TextView
import com.hikvision.hatomplayer.HatomPlayer
import com.hikvision.hatomplayer.PlayCallback
import com.hikvision.open.app.model.PlayStatus
import com.hikvision.open.app.utils.MyUtils
import com.hikvision.open.app.widget.window.WindowItemView
import hik.sdk.demo.R

/**
 * A window that plays one camera's live stream with the HatomPlayer SDK: play, change stream, stop, sound,
 * capture, record, voice talk, fish-eye, decode settings, frame rate and traffic. Captures and recordings go to the
 * app's files (hatom/capture, hatom/record). Leaving the shown page stops it; coming back plays the same URL again.
 */
class PlayWindowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WindowItemView(context, attrs), PlayCallback.PlayStatusCallback {

    /**
     * The view itself is the status listener, so onPlayerStatus is where playStatus and the
     * loading and hint views change.
     */
    private val player = HatomPlayer().also { it.setPlayStatusCallback(this) }
    private val textureView: TextureView
    private val loadingView: View
    private val hintText: TextView
    private val talkHintText: TextView
    private var playUrl = ""
    /**
     * resumeUrl is non-empty only between hiding a playing window and the next startPlay or
     * stopPlay; the visibility setter checks it to decide whether to play again.
     */
    private var resumeUrl = ""
    private var recordPath = ""

    var playStatus = PlayStatus.IDLE
        private set
    var lastTotalTraffic = 0L
    val totalTraffic get() = player.totalTraffic
    val isPause get() = player.isPaused
    val isOpenAudio get() = player.isAudioOn
    val isRecording get() = player.isRecording
    val isVoiceTalking get() = player.isVoiceTalking
    val isOpenFishEyeMode get() = player.isFishEyeOpen
    val frameRate get() = player.frameRate

    init {
        LayoutInflater.from(context).inflate(R.layout.view_play_window, this)
        textureView = findViewById<TextureView>(R.id.textureView)!!
        loadingView = findViewById<View>(R.id.loadingView)!!
        hintText = findViewById<TextView>(R.id.hintText)!!
        talkHintText = findViewById<TextView>(R.id.talkHintText)!!
    }

    override var userVisibleHint = false
        set(value) {
            field = value
            if (!value && playStatus == PlayStatus.PLAYING) {
                // The URL is read before stopPlay because stopPlay clears resumeUrl; setting it
                // afterwards is what lets the window play again when shown.
                val url = playUrl
                stopPlay()
                resumeUrl = url
            } else if (value && resumeUrl.isNotEmpty()) {
                // startPlay clears resumeUrl, so a second true hint does not start the stream
                // twice.
                startPlay(resumeUrl)
            }
        }

    fun startPlay(url: String) {
        playUrl = url
        resumeUrl = ""
        playStatus = PlayStatus.LOADING
        hintText.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
        // The surface is read from the TextureView at every start, so a texture recreated since
        // the last play is picked up.
        player.surfaceTexture = textureView.surfaceTexture
        player.setDataSource(url)
        player.start()
    }

    fun changeStream(url: String) {
        // When the player switches in place, only playUrl changes. Otherwise the window stops and
        // plays the new URL from scratch, going back through LOADING.
        if (player.changeStream(url)) {
            playUrl = url
        } else {
            stopPlay()
            startPlay(url)
        }
    }

    fun stopPlay() {
        player.stop()
        playStatus = PlayStatus.IDLE
        resumeUrl = ""
        // lastTotalTraffic goes back to 0 with each stop, so a value kept from an earlier play is
        // not carried into the next.
        lastTotalTraffic = 0
    }

    fun showPlayIdle() {
        loadingView.visibility = View.GONE
        hintText.visibility = View.GONE
    }

    override fun onPlayerStatus(status: PlayCallback.Status, errorCode: String) {
        // The spinner is hidden whichever status arrives.
        loadingView.visibility = View.GONE
        when (status) {
            PlayCallback.Status.SUCCESS -> playStatus = PlayStatus.PLAYING
            PlayCallback.Status.FAILED, PlayCallback.Status.EXCEPTION -> {
                // A failed window is stopped and shows its error code. Since playStatus becomes
                // FAIL rather than PLAYING, hiding it later leaves resumeUrl empty and it is not
                // replayed.
                player.stop()
                playStatus = PlayStatus.FAIL
                hintText.text = "播放失败，错误码：$errorCode"
                hintText.visibility = View.VISIBLE
            }
            PlayCallback.Status.FINISH -> {
                playStatus = PlayStatus.IDLE
                showPlayIdle()
            }
        }
    }

    /**
     * Turns the sound on when it is off, and off when it is on.
     */
    fun executeSound() = player.enableAudio(!player.isAudioOn)

    fun executeCapture() = player.screenshot(MyUtils.getFilePath(context, "capture", ".jpg"))

    /**
     * Starts a recording when none runs, else stops it; returns the recording's path.
     */
    fun executeRecord(): String {
        // recordPath keeps the path of the recording that was started, so the call that stops it
        // returns that same path.
        if (player.isRecording) {
            player.stopRecord()
        } else {
            recordPath = MyUtils.getFilePath(context, "record", ".mp4")
            player.startRecord(recordPath)
        }
        return recordPath
    }

    fun openVoiceTalk(talkUrl: String) {
        // The hint shows whether startVoiceTalk succeeded; closeVoiceTalk and hideVoiceTalkHint
        // hide it.
        talkHintText.text = if (player.startVoiceTalk(talkUrl)) "正在对讲…" else "对讲失败"
        talkHintText.visibility = View.VISIBLE
    }

    fun closeVoiceTalk() {
        player.stopVoiceTalk()
        hideVoiceTalkHint()
    }

    fun hideVoiceTalkHint() {
        talkHintText.visibility = View.GONE
    }

    fun openFishEye() = player.openFishEyeMode(true)

    fun closeFishEyeMode() = player.openFishEyeMode(false)

    fun setFishEyeMode(correctType: Int) = player.setFishEyeMode(correctType)

    fun setHardDecodePlay(isHardDecode: Boolean) {
        player.isHardDecode = isHardDecode
    }

    fun setSmartDetect(isSmartDetect: Boolean) {
        player.isSmartDetect = isSmartDetect
    }

    fun setExpectedFrameRate(rate: Float) = player.setExpectedFrameRate(rate)
}
