/*
 * Holds the home screen's state for field patrols: it loads the problem and winter-repair lists
 * with their counts, and drives a state machine over HomePageState. Problem lists merge local rows
 * that were never reported with the server list, and both lists rebuild map layers only when their
 * size changes. Starting a patrol runs stateWorking: after the permission callback it sets the
 * path id and start time, launches three coroutine jobs and posts an initial path record. Ending
 * goes through stateEndOrSaveUpload, which checks agreement and mileage, then uploadPatrolPath.
 * uploadPatrolPath falls back to savePatrolPathDao, which inserts or updates a local row keyed by
 * netId. stateDefault cancels the jobs and clears the patrol fields.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import android.app.AlertDialog
import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drake.tooltip.toast
import com.google.gson.Gson
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUUID
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUserId
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUserSharedPreferences
import com.renritia.ic.gxnrmonitor.corelibrary.comm.requestPermissions
import com.renritia.ic.gxnrmonitor.lib.multiplepicker.AddressBean
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.data.db.getDB
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.PatrolPath
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.Problem
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.toReportBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.MainActivity
import com.renritia.ic.gxnrmonitorappTzx.modules.map.data.PatrolPathDetailInfo
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.getCacheMapView
import com.renritia.ic.gxnrmonitorappTzx.net.listCurrentIssue
import com.renritia.ic.gxnrmonitorappTzx.net.listProblem
import com.renritia.ic.gxnrmonitorappTzx.net.noWarningsCount
import com.renritia.ic.gxnrmonitorappTzx.net.postPatrolpath
import com.renritia.ic.gxnrmonitorappTzx.net.region
import com.hjq.permissions.XXPermissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class HomeViewModel : ViewModel() {
    val TAG = "HomeViewModel"
    /**
     * Exposed both as this property and through homePageState(); every state* method writes its
     * value directly.
     */
    var homePageState = MutableStateFlow<HomePageState>(HomePageState.Default)
    /**
     * Set when the stateWorking permission callback runs and reset to 0 by stateDefault; sent as
     * startPatrolTime by both upload and cache.
     */
    private var startWorkingTime = 0L
    /**
     * In this class it is only read and reset to 0, so paths built here carry 0 unless it is
     * assigned elsewhere.
     */
    internal var endWorkingTime = 0L
    var workingMinute = MutableStateFlow(0)
    /**
     * Reset to 0.0 on each patrol start; the upload and mileage checks below sum patrolPaths into
     * their own local distance instead of reading this field.
     */
    var distance = 0.0
    /**
     * When true, ending a patrol with mileage first asks for confirmation in a dialog.
     */
    var isLosePatrolPath = false             // 是否有轨迹丢失

    /**
     * Empty outside a patrol; it is copied into new problem reports and used as id and clientId
     * when uploading and deleting.
     */
    var patrolPathId = ""                   // 本次巡田轨迹id
    var patrolPathsProblemsFlow = MutableStateFlow<List<Problem>>(emptyList())
    /**
     * Starts as null, but stateDefault sets it to an empty list. With null, uploads and caching do
     * nothing; with an empty list, uploading still posts a zero-distance path.
     */
    var patrolPaths: List<PatrolPathDetailInfo>? = null

    var statisticsTxt = ""
    /**
     * Local unreported problems come first, followed by the server page.
     */
    var problemsFlow = MutableStateFlow<List<ReportBean>>(emptyList())
    var adducesFlow = MutableStateFlow<List<AdduceBean>>(emptyList())
    /**
     * Holds only the server's total, so local unreported rows appear in problemsFlow but are not
     * counted here.
     */
    var problemsNumber = MutableStateFlow<Int>(0)
    var adducesNumber = MutableStateFlow<Int>(0)
    var warningNumber = MutableStateFlow<Int>(0)

    //协议
    var isAgree = MutableStateFlow<Boolean>(false)

    /**
     * Its AddressBean is changed in place by stateWorking; the label is later sent as "location"
     * and stored in the cached row's extend.
     */
    var locationFlow: MutableStateFlow<AddressBean> = MutableStateFlow(AddressBean())

    // 子ViewModel与巡田任务
    var insertViewModel : ProblemReportViewModel? = null
    var clockInViewModel : ClockInViewModel? = null
    var jobWorkingMinute : Job? = null
    /**
     * Holds the PatrolPathChecker coroutine, while jobCheckPatrolpath holds DistanceChecker, as
     * assigned in stateWorking.
     */
    var jobSavePatrolpath : Job? = null
    var jobCheckPatrolpath : Job? = null


    init {
        viewModelScope.launch {
            // The first load waits one second and does not force the network.
            delay(1000)
            restLoad()
        }
    }

    fun homePageState(): MutableStateFlow<HomePageState> = homePageState

    /**
     * Fires three independent requests with no ordering between them; forceNet reaches only the
     * problem request.
     */
    fun restLoad(forceNet: Boolean = false) {
        getProblems(forceNet)
        getAdduces()
        getNoWarningsCount()
    }

    /**
     * Last list sizes are kept so that map layers are rebuilt only when a list's length changes.
     */
    private var problemsListSize = 0
    private var adducesListSize = 0

    // 查询预警数量
    private fun getNoWarningsCount() {
        // A null data becomes "0". A non-numeric string throws in toInt, the exception is
        // swallowed, and warningNumber keeps its old value.
        noWarningsCount { result ->
            try {
                val count = result.data ?: "0"
                warningNumber.value = count.toInt()
            } catch (e: Exception) {
                return@noWarningsCount
            }
        }
    }

    // 获取上报问题（含本地未上报）
    private fun getProblems(forceNet: Boolean = false) {
        val userId = UserInfo.uid
        // Requests page 1 with size 50000, which is meant to cover every row in one page; a null
        // uid is sent as an empty string.
        listProblem(1, 50000, 0, forceNet, userId ?: "") { _, it ->
            val db = getDB()
            val daoProblem = db?.problemDao()
            // If no database is available, no local rows are merged.
            val dataDB = daoProblem?.getAllNoReport() ?:emptyList()
            val dataListDB = dataDB.map { it.toReportBean() }
            val baseRequest = it.await()
            if (baseRequest.code == 0) {
                problemsNumber.value = baseRequest.data?.total ?: 0
                // For example, 2 local rows plus a server page of 10 gives 12 items, while
                // problemsNumber shows the server total of 10.
                problemsFlow.value = dataListDB + (baseRequest.data?.list ?: emptyList())
            } else {
                problemsNumber.value = 0
                // On a server error, only local rows are shown, the count drops to 0 and the
                // server message is toasted.
                problemsFlow.value = dataListDB
                toast(baseRequest.msg)
            }
            val cacheMapView = getCacheMapView()
            cacheMapView?.let {
                // If the size changed, for example from 0 to 12 on first load, the layer is
                // rebuilt off the main thread. If it is unchanged, the overlay is only cleared.
                if (problemsListSize != problemsFlow.value.size){
                    withContext(Dispatchers.IO) {
                        HomeViewModelProblemLayerLoader(this@HomeViewModel, it).load()
                    }
                }else{
                    it.clearGraphicsOverlay(true)
                }
                it.zoomToLocation() // 加载完后缩放到定位
                // The size is recorded only when a cached map view exists, so a later call with a
                // map view still triggers a layer load.
                problemsListSize = problemsFlow.value.size
            }
        }
    }

    // 获取冬修列表
    private fun getAdduces() {
        val userId = UserInfo.uid
        // Unlike problems, this request never forces the network.
        listCurrentIssue(1, 50000, 0, false, userId ?: "") { _, it ->
            val baseRequest = it.await()
            if (baseRequest.code == 0) {
                adducesNumber.value = baseRequest.data?.total ?: 0
                adducesFlow.value = baseRequest.data?.list ?: emptyList()
                // The layer is rebuilt only on a size change. On error, adducesFlow keeps its
                // previous list and only the count is zeroed.
                if (adducesListSize != adducesFlow.value.size){
                    // 冬修绘制图层
                    withContext(Dispatchers.IO) {
                        HomeViewModelAdduceLayerBuilder(this@HomeViewModel).build()
                    }
                }
                adducesListSize = adducesFlow.value.size
            } else {
                adducesNumber.value = 0
                toast(baseRequest.msg)
            }
        }
    }

    // 取消所有状态回到默认状态
    fun stateDefault(){
        // Cancelling the three jobs here stops the ticker and the path checkers started in
        // stateWorking.
        startWorkingTime = 0
        endWorkingTime = 0

        homePageState.value = HomePageState.Default
        getCacheMapView()?.clearGpsRoutePts()

        jobWorkingMinute?.cancel()
        jobSavePatrolpath?.cancel()
        jobCheckPatrolpath?.cancel()

        patrolPathsProblemsFlow.value = emptyList()
        // This becomes an empty list rather than null, so later upload calls still run with zero
        // distance.
        patrolPaths = emptyList()
        clockInViewModel = null
        insertViewModel = null
        patrolPathId = ""
    }

    // 绘制图斑
    fun stateDrawing(context: Context) {
        // If any of the three location permissions is missing, they are requested and drawing
        // starts from the callback, whose two arguments are ignored.
        if (!XXPermissions.isGranted(context, listOf("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION"))) {
            requestPermissions(context, listOf("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION")) { _, _ ->
                if (getCacheMapView()?.mMapView?.context is MainActivity) {
                    (getCacheMapView()?.mMapView?.context as MainActivity).startLocation()
                }
                drawing()
            }
        } else {
            drawing()
        }
    }

    private fun drawing() {
        // Each call replaces the previous insert model with a fresh report in Insert state, tagged
        // with the current patrolPathId.
        val insertViewModel = ProblemReportViewModel(ReportBean(), ProblemReportViewModel.ProblemReportState.Insert)
        insertViewModel.reportBean.patrolPathId = patrolPathId
        this@HomeViewModel.insertViewModel = insertViewModel
        homePageState.value = HomePageState.Drawing
        getCacheMapView()?.clearSketch()
    }

    // 准备打卡
    fun stateClockIn(context: Context) {
        if (!XXPermissions.isGranted(context, listOf("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION"))) {
            requestPermissions(context, listOf("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION")) { _, _ ->
                if (getCacheMapView()?.mMapView?.context is MainActivity) {
                    (getCacheMapView()?.mMapView?.context as MainActivity).startLocation()
                }
                clockIn()
            }
        } else {
            clockIn()
        }
    }

    private fun clockIn() {
        // A new ClockInViewModel is created on every entry, discarding any earlier one.
        this@HomeViewModel.clockInViewModel = ClockInViewModel()
        homePageState.value = HomePageState.ClockIn
    }

    // 巡田 加绘制图斑
    fun stateWorkingAndDrawing() {
        // Same setup as drawing(), but it runs without a permission check and sets the
        // WorkingAndDrawing state.
        val insertViewModel = ProblemReportViewModel(ReportBean(), ProblemReportViewModel.ProblemReportState.Insert)
        insertViewModel.reportBean.patrolPathId = patrolPathId
        this@HomeViewModel.insertViewModel = insertViewModel
        homePageState.value = HomePageState.WorkingAndDrawing
        getCacheMapView()?.clearSketch()
    }

    // 上报
    fun stateReporting(){
        homePageState.value = HomePageState.Reporting
    }

    // 巡田 加上报问题
    fun stateWorkingAndReporting(){
        homePageState.value = HomePageState.WorkingAndReporting
    }

    // 开始巡田
    fun stateWorking(context: Context, pathId: String = getUUID().toString()){
        // A missing background-location permission only shows a toast; the flow continues.
        if (!XXPermissions.isGranted(context, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
            toast("请始终允许后台定位权限")
        }
        // Region and name are stored before the permission request, so they are set even if the
        // callback never runs.
        locationFlow.value.value = UserInfo.instance.user(context).regionId
        locationFlow.value.label = UserInfo.instance.user(context).realName
        requestPermissions(context, listOf("android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION")) { _, _ ->
            patrolPathId = pathId
            startWorkingTime = System.currentTimeMillis()
            homePageState.value = HomePageState.Working
            distance = 0.0
            isLosePatrolPath = false

            // All three jobs are cancelled in stateDefault.
            jobWorkingMinute = viewModelScope.launch { WorkingMinuteTicker(this@HomeViewModel)() }
            // These are launched in viewModelScope, so they also end when the ViewModel is
            // cleared.
            jobSavePatrolpath = viewModelScope.launch { PatrolPathChecker(this@HomeViewModel, context)() }
            jobCheckPatrolpath = viewModelScope.launch { DistanceChecker(this@HomeViewModel, context)() }

            // If patrolPaths is still null here, uploadPatrolPath does nothing and no start record
            // is sent.
            stateEndOrSaveUpload(context, false)  // 进入这个状态的时候先上传一条开始状态的巡田路径
        }
    }

    // 刷新巡田路径关联的问题
    fun notifyPatrolPath(){
        // Problems are reloaded from the database only while in the EndReport state.
        if (homePageState.value == HomePageState.EndReport){
            viewModelScope.launch {
                patrolPathsProblemsFlow.value = getDB()?.problemDao()?.findByPatrolPathId(patrolPathId) ?: emptyList()
            }
        }
    }

    // 结束巡田
    fun stateEnd(context: Context): Job{
        // The Job is returned so callers can wait for StateEndRunner to finish.
        return viewModelScope.launch {
            StateEndRunner(context, this@HomeViewModel)()
        }
    }

    // 结束巡田或者手动上传
    fun stateEndOrSaveUpload(context: Context, isEnd : Boolean = false) {
        // Non-end uploads skip the agreement and mileage checks entirely.
        if (!isEnd) {
            uploadPatrolPath(context, isEnd)
        } else {
            if (isAgree.value) {
                // 检查是否有里程
                var distance = 0.0
                // For example, segments of 12.5, 0 and 30 sum to 42.5, which is above zero and
                // goes to the lost-track check. A null or empty list sums to 0.0 and gets the
                // no-mileage prompt.
                patrolPaths?.forEach {
                    distance += it.ppdPreviousPointDistance
                }
                if (distance > 0.0) {
                    if (isLosePatrolPath) {
                        AlertDialog.Builder(context).apply {
                            setTitle("提示")
                            setMessage("因网络和GPS信号弱，部分巡田轨迹未记录，是否上报？")
                            setPositiveButton("上报") { dialog, which ->
                                uploadPatrolPath(context, isEnd)
                            }
                            setNegativeButton("取消") { dialog, which ->
                                dialog.dismiss()
                            }
                        }.create().show()
                    } else {
                        uploadPatrolPath(context, isEnd)
                    }
                } else {
                    AlertDialog.Builder(context).apply {
                        setTitle("提示")
                        setMessage("本次巡田无里程，是否上报？")
                        setPositiveButton("上报") { dialog, which ->
                            uploadPatrolPath(context, isEnd)
                        }
                        setNegativeButton("取消") { dialog, which ->
                            dialog.dismiss()
                        }
                    }.create().show()
                }
            } else {
                    // Without agreement, nothing is uploaded or cached.
                    toast("需同意责任说明方可上报")
            }
        }
    }

    private fun uploadPatrolPath(context: Context, isEnd : Boolean = false) {
        // A null patrolPaths makes the whole upload a no-op.
        patrolPaths?.let {patrolPaths->
            try {
                // 上传巡田轨迹
                val patrolPathDetailInfos = patrolPaths
                val netId = patrolPathId                        // 上报数据的节点id, 结束,保存的时候都是用这一个
                val startPatrolTime = startWorkingTime          // 巡田轨迹的 开始时间
                // This is 0 until endWorkingTime is set, and stateDefault resets it to 0.
                val endPatrolTime = endWorkingTime
                val userId = getUserId(getUserSharedPreferences(context))   // 获取用户id
                // The sum is truncated by toLong, so 42.9 is sent as 42.
                var distance = 0.0
                patrolPathDetailInfos.forEach {
                    distance += it.ppdPreviousPointDistance
                }
                val patrolPath = PatrolPath(
                    netId = netId,
                    startPatrolTime = startPatrolTime,
                    endPatrolTime = endPatrolTime,
                    userId =  userId,
                    distance = distance.toLong(),
                    patrolPathJson = Gson().toJson(this.patrolPaths)
                )

                // Both id and clientId carry netId, isEnd is 1 or 0, and isDel "-1" marks this as
                // a non-delete post.
                postPatrolpath(
                    context, true, hashMapOf(
                    "id" to patrolPath.netId,
                    "distance" to (patrolPath.distance ?: 0L),
                    "clientId" to patrolPath.netId,
                    "patrolPathJson" to patrolPath.patrolPathJson,
                    "regionId" to UserInfo.instance.user(context).regionId,
                    "reportRole" to UserInfo.instance.user(context).regionType,
                    "startPatrolTime" to patrolPath.startPatrolTime,
                    "endPatrolTime" to patrolPath.endPatrolTime,
                    "location" to locationFlow.value.label,
                    "isEnd" to (if (isEnd) 1 else 0),
                    "isDel" to "-1",
                )
                , {   // 上报失败时缓存到本地
                    // A failed post stores the path locally with state 0; success is handled by
                    // PatrolPathUploadCallback with the same isEnd and path.
                    savePatrolPathDao(patrolPath, 0)
                }
                , { PatrolPathUploadCallback(isEnd, this@HomeViewModel, patrolPath)(it) })
            } catch (e: Exception) {
                // Any exception while building or posting is printed and swallowed, so callers get
                // no signal.
                e.printStackTrace()
            }
        }
    }

    // 缓存当前巡田轨迹
    fun checkPatrolPath(context: Context) {
        // Caches only a non-empty path and makes no network call.
        patrolPaths?.let {patrolPaths->
            if (patrolPaths.isNotEmpty()){
                // 缓存巡田轨迹
                val patrolPathDetailInfos = patrolPaths
                val netId = patrolPathId                        // 上报数据的节点id, 结束,保存的时候都是用这一个
                val startPatrolTime = startWorkingTime          // 巡田轨迹的 开始时间
                val endPatrolTime = endWorkingTime
                val userId = getUserId(getUserSharedPreferences(context))   // 获取用户id
                var distance = 0.0
                patrolPathDetailInfos.forEach {
                    distance += it.ppdPreviousPointDistance
                }
                val patrolPath = PatrolPath(
                    netId = netId,
                    startPatrolTime = startPatrolTime,
                    endPatrolTime = endPatrolTime,
                    userId =  userId,
                    distance = distance.toLong(),
                    patrolPathJson = Gson().toJson(this@HomeViewModel.patrolPaths)
                )
                // Cached rows use state 0, the same value used by the upload failure fallback.
                savePatrolPathDao(patrolPath, 0)
            }
        }
    }

    // 保存本地巡田轨迹
    internal fun savePatrolPathDao(patrolPath: PatrolPath, stateInt : Int) = viewModelScope.launch {
        val db = getDB()
        val daoPatrolPath = db?.patrolPathDao()
        // The existing row is looked up by the netId of the given patrolPath.
        // If found it is updated, otherwise patrolPath is inserted.
        val patrolPathTemp = daoPatrolPath?.findById(patrolPath.netId)
        // extend stores JSON with only the current location label, or "" when the label is null.
        val hashMap = HashMap<String, String>().apply {
            put("location", locationFlow.value.label ?: "")
        }
        if (patrolPathTemp == null) {
            // A new row is inserted from the passed object itself, which is mutated to carry state
            // and extend.
            daoPatrolPath?.insert(patrolPath.also {
                it.state = stateInt
                it.extend = Gson().toJson(hashMap)
            })
        } else {
            // The existing row takes the new values, except that endPatrolTime becomes the current
            // time instead of the passed end time.
            daoPatrolPath?.update(patrolPathTemp.also {
                it.netId = patrolPath.netId
                it.startPatrolTime = patrolPath.startPatrolTime
                it.endPatrolTime = System.currentTimeMillis() /*结束时间改为当前时间*/
                it.userId = patrolPath.userId
                it.distance = patrolPath.distance
                it.patrolPathJson = patrolPath.patrolPathJson
                it.state = stateInt
                it.extend = Gson().toJson(hashMap)
            })
        }
        // This logs even when no database was available and nothing was written.
        Log.d(TAG, "缓存路径成功")
    }

    // 删除巡田
    fun deletePatrolPath(context: Context) {
        AlertDialog.Builder(context).apply {
            setTitle("提示")
            setMessage("是否删除该轨迹？")
            setPositiveButton("删除") { dialog, which ->
                try {
                    // Deletion posts only the id with isDel "1"; errors and results go to the two
                    // handler objects.
                    postPatrolpath(context, true, hashMapOf(
                        "id" to patrolPathId, "isDel" to "1")
                        , HomeViewModelDeletePatrolPathErrorHandler
                        , { HomeViewModelDeletePatrolPathResultHandler(this@HomeViewModel).handle(this, it) })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            setNegativeButton("取消") { dialog, which ->
                dialog.dismiss()
            }
        }.create().show()
    }


    // 巡田切换地区选择器
    fun showRegionSelector(context: Context) {
        // The region picker reports back through RegionSelectorCallback, which receives this view
        // model.
        region(context, null, RegionSelectorCallback(context, this))
    }
}
