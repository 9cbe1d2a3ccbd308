/*
 * Runs a started service that shows a draggable overlay window while location tracking is on, and
 * tears both down on request. Callers use the companion helpers, which send an action extra that
 * onStartCommand dispatches. The start action adds the overlay once, begins location updates that
 * are forwarded through sendPatrolPath, and launches a once-a-second timer. The end action stops
 * location tracking and then the service, whose onDestroy removes the overlay, releases the wake
 * lock and cancels the timer. The two inner listeners share layoutParams, the drag flag and the
 * press times, so how a touch is handled decides whether a click reaches the click listener.
 */
package com.renritia.ic.gxnrmonitorappTzx.service

import android.Manifest.permission
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.location.AMapLocationClient
import com.renritia.ic.gxnrmonitor.corelibrary.comm.requestPermissions
import com.renritia.ic.gxnrmonitor.corelibrary.comm.toDateStr
import com.renritia.ic.gxnrmonitorappTzx.R
import com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.sendPatrolPath
import com.renritia.ic.gxnrmonitorappTzx.modules.map.data.PatrolPathDetailInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * desc   : 暂时没浮动弹窗需求，先废弃
 */
@Deprecated(message = "暂时没浮动弹窗需求，先废弃")
class FloatingLocationService : Service() {

    companion object {
        const val ACTION_KEY = "ACTION_KEY"
        const val ACTION_START = "ACTION_START"
        const val ACTION_END = "ACTION_END"
        const val PATROLPATHID_KEY = "PATROLPATHID_KEY"
        /**
         * Asks for fine, coarse and background location, then starts the service with the start
         * action. The callback ignores both of its arguments, so the service is started whatever
         * the permission result.
         */
        fun startService(context: Context, patrolPathId: String = "") {
            requestPermissions(
                context,
                listOf(
                    permission.ACCESS_FINE_LOCATION,
                    permission.ACCESS_COARSE_LOCATION,
                    permission.ACCESS_BACKGROUND_LOCATION,
                )
            ) { _, _ ->
                context.startService(Intent(context, FloatingLocationService::class.java).apply {
                    putExtra(ACTION_KEY, ACTION_START)
                    putExtra(PATROLPATHID_KEY, patrolPathId)
                })
            }
        }

        /**
         * Sends the end action through startService instead of stopping the service directly, so a
         * running instance handles it in onStartCommand. If no instance is running, this creates
         * one first. Returns whatever startService returns.
         */
        fun stopService(context: Context):ComponentName? {
            val stopServiceIntent = Intent(context, FloatingLocationService::class.java)
            stopServiceIntent.putExtra(ACTION_KEY, ACTION_END)
            return context.startService(stopServiceIntent)
        }
    }

    private var serviceScope: CoroutineScope? = null

    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Set by every onStartCommand call with an intent, including the end action; the timer shows
     * the time elapsed since then.
     */
    private var workingStartTime: Long = 0
    var patrolPathId: String? = null
    private var windowManager: WindowManager? = null//窗口管理
    //定义浮动窗口布局
    private var layoutParams: WindowManager.LayoutParams? = null
    private var floatingView: View? = null
    /**
     * Stays true until the overlay has been added, so repeated start actions cannot add a second
     * view, location session or timer.
     */
    private var show = true
    private var shapeableImageView: ImageView? = null
    private var closeView: TextView? = null
    private var entPatrolPath: TextView? = null
    private var patrolpathTime: TextView? = null

    //开启位置服务
    private fun startLocationService() {
        LocationService.instance(this).startLocation { patrolPathDetailInfo: PatrolPathDetailInfo ->
            sendPatrolPath(this, patrolPathDetailInfo)
        }
    }

    //停止位置服务
    private fun stopLocationService() {
        LocationService.instance(this).stopLocation()
    }

    override fun onCreate() {
        super.onCreate()
        // The main dispatcher lets the timer coroutine write to the TextView. Cancelling this
        // scope in onDestroy is the only thing that ends that loop.
        serviceScope = CoroutineScope(Dispatchers.Main)
        //创建电源管理器对象
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            FloatingLocationService::class.java.name
        )
        // A partial wake lock keeps the CPU running with the screen off. The timeout is 86,400,000
        // ms (24 hours), after which the system releases the lock even if release() is never
        // called.
        wakeLock?.acquire(24 * 60 * 60 * 1000L)

        // Marks privacy consent as shown and agreed for the AMap location SDK before any location
        // client is used.
        AMapLocationClient.updatePrivacyAgree(this, true)
        AMapLocationClient.updatePrivacyShow(this, true, true)

        //拿到window窗口管理器对象
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        //初始化窗口布局对象
        layoutParams = WindowManager.LayoutParams().apply {
            format = PixelFormat.RGBA_8888
        }
        // Overlays need TYPE_APPLICATION_OVERLAY from Android 8.0; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams?.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams?.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        //从左上角开始
        layoutParams?.gravity = Gravity.LEFT or Gravity.TOP
        //设置布局属性，不拦截事件，配置后可以捕获点击事件
        layoutParams?.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        //宽高自适应大小
        layoutParams?.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        //设置默认位置
        layoutParams?.let {
            it.x = resources.displayMetrics.widthPixels - it.width
        }
        layoutParams?.y = 0
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent is passed straight to the superclass and no action is taken.
        intent ?: return super.onStartCommand(intent, flags, startId)
        workingStartTime = System.currentTimeMillis()
        when (intent.getStringExtra(ACTION_KEY)) {
            ACTION_START -> {
                if (show) {
                    // A missing extra keeps the previous id, but the empty string sent by the
                    // startService default replaces it.
                    if(intent.getStringExtra(PATROLPATHID_KEY) != null){
                        patrolPathId =  intent.getStringExtra(PATROLPATHID_KEY)
                    }
                    showFloatingWindow()
                }
            }
            ACTION_END -> stopFloatingWindowService()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Needs the draw-over-other-apps permission. Without it, the service stops itself and show
     * stays true.
     */
    private fun showFloatingWindow() {
        //判断是否有权限
        if (Settings.canDrawOverlays(this)) {
            //获取浮动视图窗口布局
            floatingView = LayoutInflater.from(this).inflate(R.layout.service_patrolpath, null)

            patrolpathTime = floatingView?.findViewById(R.id.patrolpathTime)
            entPatrolPath = floatingView?.findViewById(R.id.entPatrolPath)
            closeView = floatingView?.findViewById(R.id.closeView)
            shapeableImageView = floatingView?.findViewById(R.id.patrolstatusMin)
            // Each view gets its own touch listener instance, so each one tracks its own last
            // touch point. All of them write the shared drag flag and layoutParams, and the touch
            // listener's return value decides whether this click listener runs.
            shapeableImageView?.setOnClickListener(FloatingOnClickListener())
            shapeableImageView?.setOnTouchListener(FloatingOnTouchListener())
            entPatrolPath?.setOnClickListener(FloatingOnClickListener())
            entPatrolPath?.setOnTouchListener(FloatingOnTouchListener())
            closeView?.setOnClickListener(FloatingOnClickListener())
            closeView?.setOnTouchListener(FloatingOnTouchListener())

            windowManager?.addView(floatingView, layoutParams)
            //设置监听浮动窗口触摸移动监听
            floatingView?.setOnTouchListener(FloatingOnTouchListener())
            //表示不再展示
            show = false
            startLocationService()
            // Refreshes the elapsed time every second on the main thread. The loop ends only when
            // serviceScope is cancelled in onDestroy.
            serviceScope?.launch {
                while (true) {
                    patrolpathTime?.text = (System.currentTimeMillis() - workingStartTime).toDateStr("HH小时mm分ss秒")
                    delay(1000)
                }
            }
        } else stopSelf()
    }

    private fun stopFloatingWindowService() {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        val wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            FloatingLocationService::class.java.name
        )
        if (wakeLock.isHeld) {
            wakeLock.release() // 释放 WakeLock
        }


        // Location updates stop first. stopService then ends this service, which runs onDestroy,
        // and onDestroy calls stopLocationService a second time.
        stopLocationService()
        //停止当前服务
        stopService(Intent(this, FloatingLocationService::class.java))
    }

    /**
     * floatingView is assigned just before addView, so a non-null floatingView means the view was added.
     */
    override fun onDestroy() {
        //移除浮动视图窗口显示
        if (windowManager != null && floatingView != null) {
            windowManager?.removeView(floatingView)
        }
        wakeLock?.release()
        stopLocationService()
        serviceScope?.cancel()
        super.onDestroy()
    }

    /**
     * Press start and end times shared by every touch listener instance; only their difference in
     * ACTION_UP is used.
     */
    private var startTime: Long = 0

    private var endTime: Long = 0


    //是否是拖拽
    private var isDragOrLongPress = false
    /**
     * desc   : 窗口选中监听
     */
    private inner class FloatingOnTouchListener : View.OnTouchListener {
        /**
         * Last raw screen coordinates of the touch. They are updated on each move, so every move
         * applies only the delta since the previous event.
         */
        private var x = 0
        private var y = 0
        /**
         * Returning true consumes the event, so the view's own click handling never sees it.
         * ACTION_DOWN always returns false. On ACTION_UP only the press duration counts: a press
         * released after 80 ms returns false and the click fires, while one released after 150 ms
         * returns true and the click is suppressed, whether or not the finger moved.
         */
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    //按住的时候，初始化横纵坐标参数
                    x = event.rawX.toInt()
                    y = event.rawY.toInt()
                    //重置拖拽标记
                    isDragOrLongPress = false
                    startTime = System.currentTimeMillis() //点击开始时间
                }
                MotionEvent.ACTION_UP -> {
                    endTime = System.currentTimeMillis() //手指松开时（离开时）结束时间
                    val pressMillis = endTime - startTime
                    isDragOrLongPress = pressMillis > 100.0
                }
                // Dragging moves the whole window. With the last point at rawX 500 and this event
                // at 530, movedX is 30, and layoutParams.x grows by 30 before updateViewLayout
                // applies it.
                MotionEvent.ACTION_MOVE -> {
                    isDragOrLongPress = true
                    //初始化 并获取移动时候的横纵坐标参数
                    val nowX = event.rawX.toInt()
                    val nowY = event.rawY.toInt()
                    //移动偏移量
                    val movedX = nowX - x
                    val movedY = nowY - y
                    //刷新横纵坐标参数
                    x = nowX
                    y = nowY
                    layoutParams!!.let {
                        it.x += movedX;
                        it.y += movedY;
                    }
                    // The image follows the side of the screen only while the collapsed icon is
                    // visible. This test uses the window's left edge, so on a 1080-pixel screen
                    // any x up to 540 picks the left image.
                    if (shapeableImageView!!.visibility == View.VISIBLE) {
                        if (layoutParams!!.x <= resources.displayMetrics.widthPixels / 2) {
                            shapeableImageView!!.setImageResource(R.mipmap.left)
                        } else {
                            shapeableImageView!!.setImageResource(R.mipmap.right)
                        }
                    }
                    windowManager!!.updateViewLayout(floatingView, layoutParams)
                }
                else -> {}
            }
            return isDragOrLongPress
        }
    }

    /**
     * desc   : 窗口点击监听
     */
    private inner class FloatingOnClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            //容错处理
            if (null == floatingView) {
                return
            }
            // closeView collapses the panel to the icon, entPatrolPath ends the whole service, and
            // the icon expands the panel again. patrolstatusMax and patrolstatusMin are toggled so
            // that one of them is visible at a time.
            when (v.id) {
                R.id.closeView -> {
                    floatingView!!.findViewById<View>(R.id.patrolstatusMax)!!.visibility = View.GONE
                    floatingView!!.findViewById<View>(R.id.patrolstatusMin)!!.visibility = View.VISIBLE
                    // Compares the view's horizontal centre with half the screen. With
                    // x=300 and width=200 that is 400, which is below 540 on a 1080-pixel screen,
                    // so the left icon is used.
                    if (layoutParams!!.x + floatingView!!.width / 2 <= resources.displayMetrics.widthPixels / 2) {
                        shapeableImageView!!.setImageResource(R.mipmap.left)
                    } else {
                        shapeableImageView!!.setImageResource(R.mipmap.right)
                    }
                }
                R.id.entPatrolPath -> {
                    stopFloatingWindowService()
                }
                R.id.patrolstatusMin -> {
                    floatingView!!.findViewById<View>(R.id.patrolstatusMin)!!.visibility = View.GONE
                    floatingView!!.findViewById<View>(R.id.patrolstatusMax)!!.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }

    /**
     * Returning null means the service cannot be bound; it is driven only through startService
     * intents.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

}
