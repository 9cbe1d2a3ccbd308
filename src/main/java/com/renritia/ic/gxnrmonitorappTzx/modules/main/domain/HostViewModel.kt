/*
 * Coordinates the host screen: it owns one view model per tab plus the map and cloud-query view
 * models, and drives a single bottom drawer whose content is picked by posting a page type and an
 * optional page view model to bottomDrawerPageFlow. Each open method sets that flow and then
 * expands the drawer inside composeScope, often also setting the map state to MOVETOUP and moving
 * the cached map view to the item's geometry; closeBottomDrawer reverses this. composeScope must
 * be set by the UI first, because every drawer coroutine is skipped while it is null. The init
 * block keeps homeViewModel's patrol paths in step with mapViewModel.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import android.content.Context
import android.content.res.Resources
import androidx.compose.material.BottomDrawerState
import androidx.compose.material.BottomDrawerValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.unit.Density
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitorappTzx.data.db.DB
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.BottomDrawerBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.WarningBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.toAdduceBean
import com.renritia.ic.gxnrmonitorappTzx.modules.map.domain.CloudQueryState
import com.renritia.ic.gxnrmonitorappTzx.modules.map.domain.CloudQueryViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.map.domain.MapState
import com.renritia.ic.gxnrmonitorappTzx.modules.map.domain.MapViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.getCacheMapView
import com.renritia.ic.gxnrmonitorappTzx.net.report
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class HostViewModel : ViewModel() {

    /** 由界面层设置的协程作用域，用于驱动底部抽屉的展开与关闭 */
    var composeScope: CoroutineScope? = null

    /**
     * Shared map view model: drawer methods write its mapState, and init collects its patrolPaths.
     */
    val mapViewModel = MapViewModel()

    /** 一级tab栏索引 **/
    var tabIndex = MutableStateFlow(0)

    /** 底部抽屉状态 **/
    @OptIn(ExperimentalMaterialApi::class)
    val bottomDrawerState = MutableStateFlow(BottomDrawerState(BottomDrawerValue.Closed, Density(Resources.getSystem().displayMetrics.density)))

    val homeViewModel = HomeViewModel()

    val problemViewModel = ProblemViewModel()

    val systemViewModel = SystemViewModel()

    /**
     * The only child view model built with a reference to this host.
     */
    val warningViewModel = WarningViewModel(hostVM = this)

    val adduceViewModel = AdduceViewModel()

    val myViewModel = MyViewModel()

    val cloudQueryViewModel = CloudQueryViewModel()

    /**
     * 定义 BottomDrawer 页面流，以及对应页面ViewModel存储.
     *
     * 1.底部抽屉为一个内容不固定的容器;
     *
     * 2.我们使用创建一个 Flow 存储页面类型, 及对应的页面状态数据ViewModel;
     */
    var bottomDrawerPageFlow: MutableStateFlow<BottomDrawerBean<Any>> = MutableStateFlow(BottomDrawerBean())

    init {
        // collect does not return while the flow is active, so this coroutine lives until
        // viewModelScope is cancelled; each emission overwrites homeViewModel.patrolPaths.
        viewModelScope.launch {

            /**
             * 监听巡田路径 Flow, 同步到 Home
             */
            mapViewModel.patrolPaths.collect { patrolPaths ->

                /** 同步巡田路线到 Home **/
                homeViewModel.patrolPaths = patrolPaths
            }
        }
    }

    /**
     * check 底部抽屉状态，修正其它Home页的状态
     */
    fun handleBottomDrawerState(it: BottomDrawerState) {
        // Only a closed drawer changes home state, and only the reporting part is dropped:
        // Reporting becomes Default, WorkingAndReporting becomes Working, and other states stay as
        // they are.
        if (it.isClosed) {
            when (homeViewModel.homePageState().value) {
                HomePageState.Reporting -> {
                    homeViewModel.homePageState().value = HomePageState.Default
                }

                HomePageState.WorkingAndReporting -> {
                    homeViewModel.homePageState().value = HomePageState.Working
                }

                else -> {
                }
            }
        }
    }

    /**
     * 底部抽屉显示/巡查细节
     */
    fun openClockInDrawer(context: Context? = null, problem: PatrolscopeBean?): Unit? {
        // Returns null when no context is given and Unit otherwise, including when the toast below
        // aborts the call.
        if (context != null) {
            // While the patrol scope layer is not shown, the drawer is not opened and the map is
            // not moved.
            if(!ClockInViewModel.isShowallPatrolscope){
                "巡田范围图斑加载中，请稍后再试".toast()
                return Unit
            }
            composeScope?.launch {
                bottomDrawerPageFlow.value = BottomDrawerBean(BottomDrawerPageType.ClockInDetails, problem)
                bottomDrawerState.value.expand()
            }
            // Runs at once, without waiting for the drawer coroutine; skipped when there is no
            // cached map view or the problem or its id is null.
            getCacheMapView()?.let { problem?.id?.let { id-> it.moveToClockInById(id)} }
            return Unit
        }
        return null
    }

    /**
     * 底部抽屉显示/提交问题，用于从告警上报出去
     */
    fun openProblemReportDrawerFromWarning(problem: ReportBean) {
        // Replaces the shared insert model with a fresh Insert-state one, so a later
        // openProblemReportDrawer call with a null problem reopens this same draft.
        homeViewModel.insertViewModel = ProblemReportViewModel(problem, ProblemReportViewModel.ProblemReportState.Insert)
        composeScope?.launch {
            bottomDrawerPageFlow.value = BottomDrawerBean(BottomDrawerPageType.ProblemReport, homeViewModel.insertViewModel)
            bottomDrawerState.value.expand()
            mapViewModel.mapState.value = MapState.MOVETOUP
        }
    }

    /**
     * 底部抽屉显示/提交问题
     */
    fun openProblemReportDrawer(context: Context? = null, problem: ReportBean? = null) {
        // A null problem reuses homeViewModel.insertViewModel as it stands and leaves the map
        // alone; a given problem is merged and shown in UpdateNet state, and the map moves to it.
        if (problem == null) {
            composeScope?.launch {
                bottomDrawerPageFlow.value = BottomDrawerBean(BottomDrawerPageType.ProblemReport, homeViewModel.insertViewModel)
                bottomDrawerState.value.expand()
            }
        } else {
            composeScope?.launch {
                problem.merge()
                bottomDrawerPageFlow.value = BottomDrawerBean(
                    BottomDrawerPageType.ProblemReport,
                    ProblemReportViewModel(problem, ProblemReportViewModel.ProblemReportState.UpdateNet)
                )
                bottomDrawerState.value.expand()
                mapViewModel.mapState.value = MapState.MOVETOUP
            }
            getCacheMapView()?.moveToGeometryById(problem.id)
        }
    }

    fun openProblemReportDrawerForId(context: Context? = null, id: String) {
        // The callback gets a response whose data may be null; in that case the drawer opens on an
        // empty ReportBean and the map calls receive null arguments.
        report(context, id) { problem ->
            composeScope?.launch {

                val localProblem = problem.data
                localProblem?.merge()

                bottomDrawerPageFlow.value =
                    BottomDrawerBean(BottomDrawerPageType.ProblemReport, ProblemReportViewModel(localProblem ?: ReportBean(), ProblemReportViewModel.ProblemReportState.UpdateNet))
                bottomDrawerState.value.expand()
                mapViewModel.mapState.value = MapState.MOVETOUP
            }
            /**
             * 补充底部抽屉显示的同时，地图上添加一个图斑
             * 然后进行缩放到这个图斑
             */
            getCacheMapView()?.let {mv ->
                mv.addAreaGeometry(problem.data?.geometry, problem.data?.id, problem.data?.problemName)
                // Moves only after addAreaGeometry, so the geometry for this id has just been
                // added to the map.
                mv.moveToGeometryById(problem.data?.id)
            }
        }
    }

    /**
     * Unlike the other problem openers, the caller chooses the report state and no merge happens.
     */
    fun openProblemReportDrawerReset(context: Context? = null, problem: ReportBean, problemReportState: ProblemReportViewModel.ProblemReportState) {
        composeScope?.launch {
            bottomDrawerPageFlow.value =
                BottomDrawerBean(BottomDrawerPageType.ProblemReport, ProblemReportViewModel(problem, problemReportState))
            bottomDrawerState.value.expand()
            mapViewModel.mapState.value = MapState.MOVETOUP
        }
    }

    /**
     * 底部抽屉显示 Adduce 上报页，优先使用本地数据库中的记录
     */
    fun openAdduceReportDrawer(context: Context? = null, adduce: AdduceBean) {
        composeScope?.launch {
            // Prefers the local record found by online id, converted to AdduceBean; with no DB or
            // no match the passed bean is used, and mapPictureList runs on whichever was chosen.
            val bean = DB?.adduceDao()?.findByOnlineId(adduce.id)?.toAdduceBean() ?: adduce
            bean.mapPictureList()
            bottomDrawerPageFlow.value = BottomDrawerBean(BottomDrawerPageType.AdduceReport, AdduceReportViewModel(bean))
            bottomDrawerState.value.expand()
            mapViewModel.mapState.value = MapState.MOVETOUP
        }
        // Uses the passed adduce id, not the local bean's.
        getCacheMapView()?.moveToGeometryById(adduce.id)
    }

    /**
     * 底部抽屉显示 告警详情
     */
    fun openWarningDrawer(warning: WarningBeen) {
        composeScope?.launch {
            bottomDrawerPageFlow.value = BottomDrawerBean(BottomDrawerPageType.Warning, WarningDetailViewModel(warning))
            bottomDrawerState.value.expand()
            mapViewModel.mapState.value = MapState.MOVETOUP
        }
        getCacheMapView()?.moveToGeometryById(warning.id)
    }

    /**
     * 底部抽屉显示 地图图层
     */
    fun openMapLayerDrawer() {
        composeScope?.launch {
            bottomDrawerPageFlow.value = BottomDrawerBean(BottomDrawerPageType.MapLayer)
            bottomDrawerState.value.expand()
        }
    }

    /**
     * 底部抽屉显示 云端查询
     */
    fun openCloudQueryDrawer() {
        composeScope?.launch {
            bottomDrawerPageFlow.value = BottomDrawerBean(BottomDrawerPageType.CloudQuery)
            bottomDrawerState.value.expand()
        }
    }

    /**
     * 底部抽屉显示 云端查询 提交界面
     */
    fun openCloudQuerySubmitDrawer(geoJson: String) {
        // Set before the launch so the submit page sees this geometry and the InputQuery state
        // when the drawer shows it.
        cloudQueryViewModel.mGeoJson = geoJson
        cloudQueryViewModel.cloudQueryStateFlow.value = CloudQueryState.InputQuery
        composeScope?.launch {
            bottomDrawerPageFlow.value = BottomDrawerBean(BottomDrawerPageType.CloudQuerySubmit)
            bottomDrawerState.value.expand()
        }
    }

    /**
     * 关闭底部抽屉，地图复位并清除草图
     */
    fun closeBottomDrawer() {
        // The map reset and sketch clearing run only after close() returns, on the main
        // dispatcher.
        composeScope?.launch(Dispatchers.Main) {
            bottomDrawerState.value.close()
            mapViewModel.mapState.value = MapState.MOVETODOWM
            getCacheMapView()?.clearSketch()
        }
    }

    /**
     * 重新加载tab页中的tab列表
     */
    fun restLoadTabData() {
        // Only the home tab gets the true flag; the other three reload with no arguments.
        when (tabIndex.value) {
            0 -> {
                homeViewModel.restLoad(true)
            }

            1 -> {
                problemViewModel.restLoad()
            }

            2 -> {
                warningViewModel.restLoad()
            }

            3 -> {
                adduceViewModel.restLoad()
            }
        }
    }
}
