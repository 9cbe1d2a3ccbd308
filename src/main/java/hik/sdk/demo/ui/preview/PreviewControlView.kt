/*
 * Builds a control panel for a group of video windows, turning button presses into calls on
 * whichever PlayWindowView the WindowGroupAdapter marks as current, and into EventBus messages for
 * work done elsewhere. Preview, voice talk, sound, capture, recording, fisheye and frame-rate
 * actions all cast the current window to PlayWindowView, check its playStatus, and report the
 * outcome with a toast. Pan, tilt, zoom, focus and iris presses are posted as ControlPTZ HatomMsg
 * events that carry cameraIndexCode, so initPreviewUrls must run first for them to name a camera.
 * While the view is attached, a self-rescheduling Runnable refreshes the traffic label once a
 * second from the windows' byte counters. setWindowGroupHelper must be called before any window
 * action has an effect, because every action returns silently while the adapter is null.
 */
package com.hikvision.open.app.ui.preview

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import com.hikvision.open.app.model.HatomMsg
import com.hikvision.open.app.model.HatomMsgType
import com.hikvision.open.app.model.PlayStatus
import com.hikvision.open.app.ui.local.LocalVideoPlayActivity
import com.hikvision.open.app.utils.MyUtils
import com.hikvision.open.app.utils.TrafficUtils
import com.hikvision.open.app.widget.PermissionDialog
import com.hikvision.open.app.widget.window.WindowGroupAdapter
import com.hikvision.open.app.widget.window.WindowItemView
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.dialog.RationaleDialog
import hik.sdk.demo.R
import hik.sdk.demo.databinding.ViewPreviewControlBinding
import java.text.MessageFormat
import org.greenrobot.eventbus.EventBus

/**
 * Implements both click and touch listeners itself, and each handler dispatches on the pressed
 * view's id, so one instance serves every button in the inflated layout.
 */
class PreviewControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener,
    View.OnTouchListener {

    private lateinit var viewBinding: ViewPreviewControlBinding
    /**
     * Starts empty and is set only by initPreviewUrls; every ControlPTZ message copies the value
     * held at the time of the press.
     */
    private var cameraIndexCode = ""
    /**
     * Supplies both the current window and the full window list; with no adapter set, every action
     * method returns at its first line.
     */
    private var windowGroupHelper: WindowGroupAdapter? = null
    /**
     * Running total of bytes shown in the traffic label; it only grows, because each tick adds
     * just positive deltas.
     */
    private var totalTraffic = 0L
    /**
     * Both URL fields are declared above the init block, so they are already empty strings when
     * initView copies them into the edit fields.
     */
    private var previewUrl: String = ""
    private var talkUrl: String = ""

    // Sums the traffic of all playing windows once a second and shows current and total traffic
    private val trafficRefreshTask = Runnable {
        // If the adapter or its list is null the whole block is skipped, including the startUpdate
        // call at its end, so the once-a-second refresh stops until the view is attached again.
        windowGroupHelper?.windowItemStructAllList?.also { windows ->
            var totalDownloadTraffic = 0L
            var totalLastTraffic = 0L
            windows.forEach {
                // The cast throws if any window in the list is not a PlayWindowView; every
                // window-based action in this class has the same precondition.
                val window = it as PlayWindowView
                if (window.playStatus == PlayStatus.PLAYING) {
                    totalDownloadTraffic += window.totalTraffic
                    totalLastTraffic += window.lastTotalTraffic
                    // Moving the window's baseline forward here makes the next tick count only
                    // bytes received since this one; windows that are not PLAYING keep their old
                    // baseline.
                    window.lastTotalTraffic = window.totalTraffic
                }
            }
            // Bytes received across playing windows since the last tick, e.g. window A at 5,000
            // with baseline 3,000 plus window B at 1,200 with baseline 1,000 gives 6,200 - 4,000 =
            // 2,200.
            val currentTraffic = totalDownloadTraffic - totalLastTraffic
            // A window that leaves PLAYING drops out of both sums, which can make the difference
            // zero or negative; such ticks leave the running total unchanged.
            if (currentTraffic > 0) {
                totalTraffic += currentTraffic
            }
            val text = MessageFormat.format(
                "{0} {1}",
                TrafficUtils.getCurrentTraffic(currentTraffic),
                TrafficUtils.getTotalTraffic(totalTraffic)
            )
            viewBinding.trafficText.text = text
            // Reposting itself keeps the loop going at roughly one-second intervals until
            // cancelUpdate removes the pending callback.
            startUpdate()
        }
    }

    /**
     * Runs after every property initializer declared above it, so trafficRefreshTask and the URL
     * fields exist before initView uses them.
     */
    init {
        initView()
    }

    /**
     * A null code only shows a toast and leaves the previous cameraIndexCode in place.
     */
    fun initPreviewUrls(indexCode: String?) {
        if (indexCode == null) {
            ToastUtils.showLong("获取摄像头ID失败，请重试")
            return
        }
        cameraIndexCode = indexCode
        // Posts a GetPreviewUrls request and returns nothing; whatever handles the event provides
        // the URLs.
        EventBus.getDefault().post(
            HatomMsg(
                HatomMsgType.GetPreviewUrls, bundleOf(
                    "cameraIndexCode" to cameraIndexCode,
                )
            )
        )
    }

    /**
     * Writes the URL into the edit field first because startPreview reads the URL from that field,
     * not from a parameter.
     */
    fun setUrl(url: String) {
        viewBinding.previewUrlEdit.setText(url)
        startPreview()
    }

    fun setWindowGroupHelper(windowGroupAdapter: WindowGroupAdapter) {
        this.windowGroupHelper = windowGroupAdapter
    }

    /**
     * Starts the traffic refresh when the view enters a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startUpdate()
    }

    /**
     * Removes the pending refresh so the Runnable, which holds this view, is not run after
     * detachment.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelUpdate()
    }

    /**
     * Posts on the binding root; repeated calls add further pending copies of the same Runnable,
     * while removeCallbacks clears all of them.
     */
    private fun startUpdate() {
        viewBinding.root.postDelayed(trafficRefreshTask, 1000)
    }

    private fun cancelUpdate() {
        viewBinding.root.removeCallbacks(trafficRefreshTask)
    }

    private fun initView() {
        setBackgroundResource(R.color.white)
        // Inflates the layout into this ConstraintLayout as its parent, so the binding's views
        // become direct content of this view.
        viewBinding = ViewPreviewControlBinding.inflate(LayoutInflater.from(context), this)
        viewBinding.previewUrlEdit.setText(previewUrl)
        viewBinding.talkUrlEdit.setText(talkUrl)
        viewBinding.openHardDecodeButton.setOnClickListener(this)
        viewBinding.closeHardDecodeButton.setOnClickListener(this)
        viewBinding.openSmartButton.setOnClickListener(this)
        viewBinding.closeSmartButton.setOnClickListener(this)
        viewBinding.startPreviewButton.setOnClickListener(this)
        viewBinding.stopPreviewButton.setOnClickListener(this)
        viewBinding.startTalkButton.setOnClickListener(this)
        viewBinding.stopTalkButton.setOnClickListener(this)
        viewBinding.openSoundButton.setOnClickListener(this)
        viewBinding.closeSoundButton.setOnClickListener(this)
        viewBinding.captureButton.setOnClickListener(this)
        viewBinding.startRecordButton.setOnClickListener(this)
        viewBinding.stopRecordButton.setOnClickListener(this)
        viewBinding.openFishEyeButton.setOnClickListener(this)
        viewBinding.exitFishEyeButton.setOnClickListener(this)
        viewBinding.fish180Button.setOnClickListener(this)
        viewBinding.fish360Button.setOnClickListener(this)
        viewBinding.fishOriginButton.setOnClickListener(this)
        viewBinding.fishPtzButton.setOnClickListener(this)
        viewBinding.fishCycButton.setOnClickListener(this)
        viewBinding.fishSemButton.setOnClickListener(this)
        viewBinding.fishCycSplButton.setOnClickListener(this)
        viewBinding.fishPlaButton.setOnClickListener(this)
        viewBinding.halfRateButton.setOnClickListener(this)
        viewBinding.getRateButton.setOnClickListener(this)

        // These buttons use touch rather than click listeners so a press and its release can be
        // told apart; the PTZ buttons send a start command on ACTION_DOWN and a stop command on
        // ACTION_UP.
        viewBinding.leftUpButton.setOnTouchListener(this)
        viewBinding.upButton.setOnTouchListener(this)
        viewBinding.rightUpButton.setOnTouchListener(this)
        viewBinding.leftButton.setOnTouchListener(this)
        viewBinding.rightButton.setOnTouchListener(this)
        viewBinding.leftDownButton.setOnTouchListener(this)
        viewBinding.downButton.setOnTouchListener(this)
        viewBinding.rightDownButton.setOnTouchListener(this)
        viewBinding.zoomInButton.setOnTouchListener(this)
        viewBinding.zoomOutButton.setOnTouchListener(this)
        viewBinding.focusNearButton.setOnTouchListener(this)
        viewBinding.focusFarButton.setOnTouchListener(this)
        viewBinding.irisEnlargeButton.setOnTouchListener(this)
        viewBinding.irisReduceButton.setOnTouchListener(this)

        // Positions 0 to 3 map to a direction and are stored in the view's tag; any other position
        // reuses the stored direction or does nothing if none has been stored.
        viewBinding.dlRmv.setOnMenuTouchListener { event, position ->
            val command: String = when (position) {
                0 -> {
                    viewBinding.dlRmv.setTag("UP")
                    "UP"
                }
                1 -> {
                    viewBinding.dlRmv.setTag("RIGHT")
                    "RIGHT"
                }
                2 -> {
                    viewBinding.dlRmv.setTag("DOWN")
                    "DOWN"
                }
                3 -> {
                    viewBinding.dlRmv.setTag("LEFT")
                    "LEFT"
                }
                else -> {
                    // Other positions repeat the last pressed direction
                    if (viewBinding.dlRmv.tag == null) return@setOnMenuTouchListener
                    viewBinding.dlRmv.tag.toString()
                }
            }
            // Only down and up events post a message, with action 0 on press and 1 on release;
            // move and cancel events post nothing, so a cancelled press never sends the stop
            // message.
            if (event?.action == MotionEvent.ACTION_DOWN) {
                EventBus.getDefault().post(
                    HatomMsg(
                        HatomMsgType.ControlPTZ, bundleOf(
                            "cameraIndexCode" to cameraIndexCode,
                            "command" to command,
                            "action" to 0,
                        )
                    )
                )
            } else if (event?.action == MotionEvent.ACTION_UP) {
                EventBus.getDefault().post(
                    HatomMsg(
                        HatomMsgType.ControlPTZ, bundleOf(
                            "cameraIndexCode" to cameraIndexCode,
                            "command" to command,
                            "action" to 1,
                        )
                    )
                )
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.openHardDecodeButton -> setHardDecode(true)
            R.id.closeHardDecodeButton -> setHardDecode(false)
            R.id.openSmartButton -> setSmartDetect(true)
            R.id.closeSmartButton -> setSmartDetect(false)
            R.id.startPreviewButton -> startPreview()
            R.id.stopPreviewButton -> stopPreview()
            R.id.startTalkButton -> startVoiceTalk()
            R.id.stopTalkButton -> stopVoiceTalk()
            R.id.openSoundButton -> openSound()
            R.id.closeSoundButton -> closeSound()
            R.id.captureButton -> capture()
            R.id.startRecordButton -> startRecord()
            R.id.stopRecordButton -> stopRecord()
            R.id.openFishEyeButton -> openFishEye()
            R.id.exitFishEyeButton -> closeFishEye()
            R.id.fish180Button -> setFishEyeMode(1)
            R.id.fish360Button -> setFishEyeMode(2)
            R.id.fishOriginButton -> setFishEyeMode(3)
            R.id.fishPtzButton -> setFishEyeMode(0)
            R.id.fishSemButton -> setFishEyeMode(4)
            R.id.fishCycButton -> setFishEyeMode(5)
            R.id.fishCycSplButton -> setFishEyeMode(7)
            R.id.fishPlaButton -> setFishEyeMode(6)
            R.id.halfRateButton -> setExpectedRate()
            R.id.getRateButton -> getFrameRate()
        }
    }

    /**
     * Each PTZ case posts the same ControlPTZ bundle twice, with action 0 on ACTION_DOWN and
     * action 1 on ACTION_UP, and only the command string differs between cases.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (v?.id) {
            R.id.zoomInButton -> {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    EventBus.getDefault().post(
                        HatomMsg(
                            HatomMsgType.ControlPTZ, bundleOf(
                                "cameraIndexCode" to cameraIndexCode,
                                "command" to "ZOOM_IN",
                                "action" to 0,
                            )
                        )
                    )
                } else if (event?.action == MotionEvent.ACTION_UP) {
                    EventBus.getDefault().post(
                        HatomMsg(
                            HatomMsgType.ControlPTZ, bundleOf(
                                "cameraIndexCode" to cameraIndexCode,
                                "command" to "ZOOM_IN",
                                "action" to 1,
                            )
                        )
                    )
                    // After the stop message, the zoom and focus cases also post a bare Unit
                    // event; the iris cases below do not.
                    EventBus.getDefault().post(Unit)
                }
            }

            R.id.zoomOutButton -> {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    EventBus.getDefault().post(
                        HatomMsg(
                            HatomMsgType.ControlPTZ, bundleOf(
                                "cameraIndexCode" to cameraIndexCode,
                                "command" to "ZOOM_OUT",
                                "action" to 0,
                            )
                        )
                    )
                } else if (event?.action == MotionEvent.ACTION_UP) {
                    EventBus.getDefault().post(
                        HatomMsg(
                            HatomMsgType.ControlPTZ, bundleOf(
                                "cameraIndexCode" to cameraIndexCode,
                                "command" to "ZOOM_OUT",
                                "action" to 1,
                            )
                        )
                    )
                    EventBus.getDefault().post(Unit)
                }
            }

            R.id.focusNearButton -> {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    EventBus.getDefault().post(
                        HatomMsg(
                            HatomMsgType.ControlPTZ, bundleOf(
                                "cameraIndexCode" to cameraIndexCode,
                                "command" to "FOCUS_NEAR",
                                "action" to 0,
                            )
                        )
                    )
                } else if (event?.action == MotionEvent.ACTION_UP) {
                    EventBus.getDefault().post(
                        HatomMsg(
                            HatomMsgType.ControlPTZ, bundleOf(
                                "cameraIndexCode" to cameraIndexCode,
                                "command" to "FOCUS_NEAR",
                                "action" to 1,
                            )
                        )
                    )
                    EventBus.getDefault().post(Unit)
                }
            }

            R.id.focusFarButton -> {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    EventBus.getDefault().post(
                        HatomMsg(
                            HatomMsgType.ControlPTZ, bundleOf(
                                "cameraIndexCode" to cameraIndexCode,
                                "command" to "FOCUS_FAR",
                                "action" to 0,
                            )
                        )
                    )
                } else if (event?.action == MotionEvent.ACTION_UP) {
                    EventBus.getDefault().post(
                        HatomMsg(
                            HatomMsgType.ControlPTZ, bundleOf(
                                "cameraIndexCode" to cameraIndexCode,
                                "command" to "FOCUS_FAR",
                                "action" to 1,
                            )
                        )
                    )
                    EventBus.getDefault().post(Unit)
                }
            }

            R.id.irisEnlargeButton -> {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    EventBus.getDefault().post(
                        HatomMsg(
                            HatomMsgType.ControlPTZ, bundleOf(
                                "cameraIndexCode" to cameraIndexCode,
                                "command" to "IRIS_ENLARGE",
                                "action" to 0,
                            )
                        )
                    )
                } else if (event?.action == MotionEvent.ACTION_UP) {
                    // Iris release posts only the stop message, with no trailing Unit event.
                    EventBus.getDefault().post(
                        HatomMsg(
                            HatomMsgType.ControlPTZ, bundleOf(
                                "cameraIndexCode" to cameraIndexCode,
                                "command" to "IRIS_ENLARGE",
                                "action" to 1,
                            )
                        )
                    )
                }
            }

            R.id.irisReduceButton -> {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    EventBus.getDefault().post(
                        HatomMsg(
                            HatomMsgType.ControlPTZ, bundleOf(
                                "cameraIndexCode" to cameraIndexCode,
                                "command" to "IRIS_REDUCE",
                                "action" to 0,
                            )
                        )
                    )
                } else if (event?.action == MotionEvent.ACTION_UP) {
                    EventBus.getDefault().post(
                        HatomMsg(
                            HatomMsgType.ControlPTZ, bundleOf(
                                "cameraIndexCode" to cameraIndexCode,
                                "command" to "IRIS_REDUCE",
                                "action" to 1,
                            )
                        )
                    )
                }
            }

            // Direction buttons only change their tint while pressed
            R.id.leftUpButton, R.id.upButton, R.id.rightUpButton, R.id.leftButton, R.id.rightButton, R.id.leftDownButton, R.id.downButton, R.id.rightDownButton -> {
                // The eight direction buttons send no PTZ command from this listener; an
                // ACTION_CANCEL leaves the pressed tint in place.
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    v!!.background.setTint(Color.parseColor("#C9291D"))
                } else if (event?.action == MotionEvent.ACTION_UP) {
                    v!!.background.setTint(Color.parseColor("#74B32A"))
                }
            }

        }
        // Returning false leaves the event unconsumed, so each button's own touch handling still
        // runs, and the later ACTION_UP reaches this listener only if that handling takes the
        // ACTION_DOWN.
        return false
    }

    /**
     * Decoder choice is accepted only while the current window is not PLAYING, so it takes effect
     * on the next startPlay.
     */
    private fun setHardDecode(isHardDecode: Boolean) {
        val currentWindowItem = windowGroupHelper?.currentWindowItem ?: return
        val window = currentWindowItem as PlayWindowView
        if (window.playStatus == PlayStatus.PLAYING) {
            ToastUtils.showLong("请在播放之前设置")
        } else {
            window.setHardDecodePlay(isHardDecode)
            ToastUtils.showShort(if (isHardDecode) "硬解码开" else "硬解码关")
        }
    }

    /**
     * Same rule as hard decoding: smart detection can only be changed while the window is not
     * playing.
     */
    private fun setSmartDetect(isSmartDetect: Boolean) {
        val currentWindowItem = windowGroupHelper?.currentWindowItem ?: return
        val window = currentWindowItem as PlayWindowView
        if (window.playStatus == PlayStatus.PLAYING) {
            ToastUtils.showLong("请在播放之前设置")
        } else {
            window.setSmartDetect(isSmartDetect)
            ToastUtils.showShort(if (isSmartDetect) "智能信息开" else "智能信息关")
        }
    }

    /**
     * An empty URL field only shows a toast, and a URL is not checked beyond being non-empty.
     */
    private fun startPreview() {
        val currentWindowItem = windowGroupHelper?.currentWindowItem ?: return
        val url = viewBinding.previewUrlEdit.text.toString()
        if (url.isEmpty()) {
            ToastUtils.showLong("请输入预览Url")
        } else {
            val window = currentWindowItem as PlayWindowView
            // A window that is already playing switches to the new stream through changeStream
            // instead of being stopped and started again.
            if (window.playStatus == PlayStatus.PLAYING) {
                window.changeStream(url)
            } else {
                window.startPlay(url)
            }
        }
    }

    /**
     * Runs regardless of play status, and also resets the frame-rate button label, which
     * getFrameRate overwrites with the last reading.
     */
    private fun stopPreview() {
        val currentWindowItem = windowGroupHelper?.currentWindowItem ?: return
        val window = currentWindowItem as PlayWindowView
        window.stopPlay()
        window.showPlayIdle()
        viewBinding.getRateButton.text = resources.getString(R.string.frame_rate_get)
    }

    /**
     * Opens talk at once if RECORD_AUDIO is already granted; otherwise asks through PermissionX
     * and opens talk only in the request callback, and only when every requested permission was
     * granted.
     */
    private fun startVoiceTalk() {
        val currentWindowItem = windowGroupHelper?.currentWindowItem ?: return
        val url = viewBinding.talkUrlEdit.text.toString()
        if (url.isEmpty()) {
            ToastUtils.showLong("请输入对讲Url")
            return
        }
        val activity = MyUtils.getActivity(this)
        if (PermissionX.isGranted(activity, Manifest.permission.RECORD_AUDIO)) {
            doOpenVoiceTalk(currentWindowItem, url)
        } else {
            // The cast requires the activity found for this view to be a FragmentActivity, which
            // PermissionX.init takes.
            PermissionX.init(activity as FragmentActivity)
                .permissions(Manifest.permission.RECORD_AUDIO)
                .onExplainRequestReason { scope, deniedList ->
                    val activity = MyUtils.getActivity(this)
                    scope.showRequestReasonDialog(
                        PermissionDialog(
                            activity,
                            "正常使用对讲功能，需要您同意开启麦克风权限。",
                            "确定",
                            deniedList
                        ) as RationaleDialog
                    )
                }
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(
                        PermissionDialog(
                            activity,
                            "缺少麦克风权限，将无法使用对讲功能，请点击“设置”-“权限”打开所需权限。",
                            "设置",
                            deniedList
                        ) as RationaleDialog
                    )
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        // The window and URL captured before the request are used here, so a
                        // window change during the permission dialog does not change which window
                        // opens talk.
                        doOpenVoiceTalk(currentWindowItem, url)
                    }
                }
        }
    }

    /**
     * Makes the target window the only one talking: every window has its talk closed, its talk
     * hint hidden and any open sound turned off before talk opens on the chosen window.
     */
    private fun doOpenVoiceTalk(it: WindowItemView, talkUrl: String) {
        val windows = windowGroupHelper?.windowItemStructAllList
        windows?.forEach { item ->
            val window = item as PlayWindowView
            if (window.isVoiceTalking) {
                window.closeVoiceTalk()
            }
            window.hideVoiceTalkHint()
            // executeSound toggles the sound, as openSound and closeSound show by guarding the
            // same call with isOpenAudio, so it is called here only to turn sound off.
            if (window.isOpenAudio) {
                window.executeSound()
            }
        }
        (it as PlayWindowView).openVoiceTalk(talkUrl)
    }

    private fun stopVoiceTalk() {
        val currentWindowItem = windowGroupHelper?.currentWindowItem ?: return
        (currentWindowItem as PlayWindowView).closeVoiceTalk()
    }

    /**
     * Sound is turned on only for a window that is playing and not paused; if sound is already
     * open the method returns with no toast, so repeated presses do not toggle it back off.
     */
    private fun openSound() {
        val currentWindowItem = windowGroupHelper?.currentWindowItem ?: return
        val window = currentWindowItem as PlayWindowView
        if (window.playStatus != PlayStatus.PLAYING) {
            ToastUtils.showLong("没有视频在播放")
        } else {
            if (window.isPause) {
                ToastUtils.showLong("视频已暂停")
            } else {
                if (window.isOpenAudio) return
                window.executeSound()
                ToastUtils.showLong("声音已打开")
            }
        }
    }

    /**
     * Like openSound but with the guard reversed; pause is not checked here, so sound can be
     * turned off on a paused window.
     */
    private fun closeSound() {
        val currentWindowItem = windowGroupHelper?.currentWindowItem ?: return
        val window = currentWindowItem as PlayWindowView
        if (window.playStatus != PlayStatus.PLAYING) {
            ToastUtils.showLong("没有视频在播放")
        } else {
            if (!window.isOpenAudio) return
            window.executeSound()
            ToastUtils.showLong("声音已关闭")
        }
    }

    /**
     * The success toast follows the call unconditionally; nothing returned by executeCapture is
     * checked.
     */
    private fun capture() {
        val currentWindowItem = windowGroupHelper?.currentWindowItem ?: return
        val window = currentWindowItem as PlayWindowView
        if (window.playStatus != PlayStatus.PLAYING) {
            ToastUtils.showLong("没有视频在播放")
        } else {
            window.executeCapture()
            ToastUtils.showShort("抓图成功")
        }
    }

    /**
     * executeRecord toggles recording, so the isRecording guard keeps a second press from stopping
     * it; the path it returns on start is shown in recordPathText.
     */
    private fun startRecord() {
        val currentWindowItem = windowGroupHelper?.currentWindowItem ?: return
        val window = currentWindowItem as PlayWindowView
        if (window.playStatus != PlayStatus.PLAYING) {
            ToastUtils.showLong("没有视频在播放")
        } else {
            if (window.isPause) {
                ToastUtils.showLong("视频已暂停")
            } else {
                if (window.isRecording) return
                // The path written into recordPathText below is what showLocalPlayDialog later
                // sends to the player, so that text field holds the only copy of it.
                val filePath = window.executeRecord()
                ToastUtils.showShort("开始录像")
                viewBinding.recordPathText.text = filePath
            }
        }
    }

    /**
     * Calls the same toggling executeRecord to stop, ignores its return value, and then offers
     * playback of the file whose path was stored when recording started.
     */
    private fun stopRecord() {
        val currentWindowItem = windowGroupHelper?.currentWindowItem ?: return
        val window = currentWindowItem as PlayWindowView
        if (window.playStatus != PlayStatus.PLAYING) {
            ToastUtils.showLong("没有视频在播放")
        } else {
            if (!window.isRecording) return
            window.executeRecord()
            ToastUtils.showShort("关闭录像")
            showLocalPlayDialog()
        }
    }

    /**
     * The confirming choice is wired as the neutral button, and the negative button only dismisses
     * the dialog.
     */
    private fun showLocalPlayDialog() {
        val activity = MyUtils.getActivity(this)
        val alertDialog: AlertDialog = AlertDialog.Builder(activity)
            .setCancelable(true)
            .setMessage("是否播放本地录像？")
            .setNegativeButton("取消") { di, i -> di.dismiss() }
            .setNeutralButton("确定") { di, i ->
                di.dismiss()
                val intent = Intent(activity, LocalVideoPlayActivity::class.java)
                // Reads the path from the label text, so it opens whatever file the most recent
                // startRecord reported, even if the label is empty.
                intent.putExtra("mediaFilePath", viewBinding.recordPathText.text.toString())
                activity.startActivity(intent)
            }.create()
        alertDialog.show()
    }

    /**
     * openFishEye returns success as a Boolean, which picks which of the two toasts is shown.
     */
    private fun openFishEye() {
        val currentWindowItem = windowGroupHelper?.currentWindowItem ?: return
        val window = currentWindowItem as PlayWindowView
        if (window.playStatus != PlayStatus.PLAYING) {
            ToastUtils.showLong("没有视频在播放")
        } else if (window.openFishEye()) {
            ToastUtils.showLong("打开鱼眼成功！")
        } else {
            ToastUtils.showLong("打开鱼眼失败")
        }
    }

    /**
     * Closing fisheye is reported as successful whenever the window is playing, because
     * closeFishEyeMode returns nothing that is checked.
     */
    private fun closeFishEye() {
        val currentWindowItem = windowGroupHelper?.currentWindowItem ?: return
        val window = currentWindowItem as PlayWindowView
        if (window.playStatus != PlayStatus.PLAYING) {
            ToastUtils.showLong("没有视频在播放")
        } else {
            window.closeFishEyeMode()
            ToastUtils.showLong("关闭鱼眼成功！")
        }
    }

    /**
     * The mode number is passed through unchanged; it is applied only when the window is playing
     * and fisheye mode has already been opened through openFishEye.
     */
    private fun setFishEyeMode(correctType: Int) {
        val currentWindowItem = windowGroupHelper?.currentWindowItem ?: return
        val window = currentWindowItem as PlayWindowView
        if (window.playStatus != PlayStatus.PLAYING) {
            ToastUtils.showLong("没有视频在播放")
        } else {
            if (window.isOpenFishEyeMode) {
                window.setFishEyeMode(correctType)
            } else {
                ToastUtils.showLong("请先开启鱼眼模式")
            }
        }
    }

    /**
     * Appends the window's current frameRate to the button's label, and stopPreview restores the
     * plain label.
     */
    private fun getFrameRate() {
        val currentWindowItem = windowGroupHelper?.currentWindowItem ?: return
        val window = currentWindowItem as PlayWindowView
        if (window.playStatus != PlayStatus.PLAYING) {
            ToastUtils.showLong("没有视频在播放")
        } else {
            val rate = window.frameRate
            viewBinding.getRateButton.text =
                resources.getString(R.string.frame_rate_get) + ": " + rate
        }
    }

    /**
     * Parses the typed rate and applies it only if it lies between 1 and the window's current
     * frameRate, inclusive.
     */
    private fun setExpectedRate() {
        val currentWindowItem = windowGroupHelper?.currentWindowItem ?: return
        val window = currentWindowItem as PlayWindowView
        if (window.playStatus != PlayStatus.PLAYING) {
            ToastUtils.showLong("没有视频在播放")
        } else {
            val str_rate = viewBinding.rateEdit.text.toString()
            if (str_rate.isEmpty()) {
                ToastUtils.showLong("请输入预期帧率")
            } else {
                // Text that is not a number, such as "abc", shows the same toast as an empty field
                // and returns.
                val rate = str_rate.toFloatOrNull() ?: run {
                    ToastUtils.showLong("请输入预期帧率")
                    return
                }
                // With a stream frame rate of 25, an input of 12.5 passes and is applied, while 30
                // or 0.5 is rejected with a toast and nothing is set.
                if (rate < 1.0f || rate > window.frameRate) {
                    ToastUtils.showLong("超出码流帧率，设置不生效")
                } else {
                    // setExpectedFrameRate reports success as a Boolean, which picks the toast.
                    val ret = window.setExpectedFrameRate(rate)
                    if (ret) {
                        ToastUtils.showShort("设置帧率成功，帧率改为 $rate")
                    } else {
                        ToastUtils.showShort("设置帧率失败")
                    }
                }
            }
        }
    }

}
