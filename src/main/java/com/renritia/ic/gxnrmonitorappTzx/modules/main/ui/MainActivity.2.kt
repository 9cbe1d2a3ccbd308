package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui

import android.Manifest
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.BottomDrawer
import androidx.compose.material.BottomDrawerValue
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.DrawerDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.compose.ui.res.painterResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.renritia.ic.gxnrmonitor.corelibrary.comm.requestPermissions
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyScaffold
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.ContentBgColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.TzxAppTheme
import com.renritia.ic.gxnrmonitorappTzx.databinding.ViewMapBinding
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HomePageState
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs.AdduceTag
import com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs.Constants
import com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs.HomeTab
import com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs.MyTab
import com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs.ProblemTab
import com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs.WarningTag
import com.renritia.ic.gxnrmonitorappTzx.modules.map.domain.CloudQueryState
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.CacheMapView
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.MapView
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.getCacheMapView

/**
 * Main screen: a map fills the back, the chosen tab's content sits on top, a bottom navigation bar
 * has count badges, and a bottom drawer is driven by vm.bottomDrawerState.
 */
@Composable
fun Content(vm: HostViewModel) {
    val bottomDrawerState by vm.bottomDrawerState.collectAsState()
    val cloudQueryState by vm.cloudQueryViewModel.cloudQueryStateFlow.collectAsState()
    val tabIndex by vm.tabIndex.collectAsState()
    val context = LocalContext.current
    // This runs on every recomposition of Content, not only when the drawer state changes, so the
    // handler is called again whenever any collected value here changes.
    vm.handleBottomDrawerState(bottomDrawerState)
    // Swipe gestures are on only while the drawer is open, so a drag can close it but never open
    // it. The Spacer after DrawerContent takes the navigation bar insets as padding, so drawer
    // content stays clear of the system bar.
    BottomDrawer(
        drawerState = bottomDrawerState,
        drawerContent = {
            DrawerContent(vm)

            val paddingBottom = WindowInsets.navigationBars.getBottom(LocalDensity.current)
            val paddingTop = WindowInsets.navigationBars.getTop(LocalDensity.current)

            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        WindowInsets.navigationBars
                            .only(WindowInsetsSides.Bottom + WindowInsetsSides.Top)
                            .asPaddingValues()
                    )
                    .background(ContentBgColor)
            )
        },
        gesturesEnabled = bottomDrawerState.isOpen,
        drawerShape = MaterialTheme.shapes.large,
        drawerElevation = DrawerDefaults.Elevation,
        drawerBackgroundColor = Color.White,
        drawerContentColor = ContentBgColor,
        scrimColor = Color(0x22000000),
    ) {
        JcyScaffold(false, false, backgroundColor = Color.White) {
            Scaffold(
                bottomBar = {
                    BottomNavigation(
                        backgroundColor = Color.White,
                    ) {
                        // List order matters: the position in bottomNavItems is matched against
                        // tabIndex for the selected icon, the badge branches 1 to 3, and the tab
                        // branches 0 to 4 further down.
                        Constants.bottomNavItems.forEachIndexed { index, item ->
                            BottomNavigationItem(icon = {
                                Box(modifier = Modifier.size(30.dp), contentAlignment = Alignment.TopEnd) {
                                    Box(modifier = Modifier.size(30.dp), contentAlignment = Alignment.Center) {
                                        // The selected look comes only from swapping the icon when
                                        // tabIndex equals this position.
                                        Image(
                                            painter = painterResource(if (tabIndex == index) item.iconSelect else item.icon),
                                            contentDescription = item.label,
                                            modifier = Modifier.size(25.dp, 25.dp),
                                            contentScale = ContentScale.FillBounds
                                        )
                                    }
                                    //小圆点
                                    when (index) {
                                        // A badge shows only for a count above zero, and counts
                                        // over 99 are capped, e.g. 7 shows "7" and 120 shows
                                        // "99+".
                                        1 -> {
                                            val problemsNumber by vm.homeViewModel.problemsNumber.collectAsState()
                                            if (problemsNumber > 0) {
                                                Text(
                                                    text = if (problemsNumber<=99) problemsNumber.toString() else "99+",
                                                    modifier = Modifier
                                                        .size(14.dp, 14.dp)
                                                        .background(Color.Red, CircleShape),
                                                    color = Color.White,
                                                    fontSize = 8.sp,
                                                    textAlign = TextAlign.Center,
                                                    maxLines = 1
                                                )
                                            }
                                        }

                                        // Same badge rule for the warning count.
                                        2 -> {
                                            val warningNumber by vm.homeViewModel.warningNumber.collectAsState()
                                            if (warningNumber > 0) {
                                                Text(
                                                    text = if (warningNumber<=99) warningNumber.toString() else "99+",
                                                    modifier = Modifier
                                                        .size(14.dp, 14.dp)
                                                        .background(Color.Red, CircleShape),
                                                    color = Color.White,
                                                    fontSize = 8.sp,
                                                    textAlign = TextAlign.Center,
                                                    maxLines = 1
                                                )
                                            }
                                        }

                                        // Same badge rule for the adduce count.
                                        3 -> {
                                            val adducesNumber by vm.homeViewModel.adducesNumber.collectAsState()
                                            if (adducesNumber > 0) {
                                                Text(
                                                    text = if (adducesNumber<=99) adducesNumber.toString() else "99+",
                                                    modifier = Modifier
                                                        .size(14.dp, 14.dp)
                                                        .background(Color.Red, CircleShape),
                                                    color = Color.White,
                                                    fontSize = 8.sp,
                                                    textAlign = TextAlign.Center,
                                                    maxLines = 1
                                                )
                                            }
                                        }
                                    }
                                }
                            },
                                label = { Text(item.label) },
                                selected = false,
                                onClick = {
                                    vm.tabIndex.value = index
                                    if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) < 0) {
                                        // The tab index is already set above, so switching tabs
                                        // never waits on this. The request is made only while fine
                                        // location is denied. The callback ignores the result and
                                        // restarts location only if the cached map view belongs to
                                        // a MainActivity.
                                        requestPermissions(context, listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) { _, _ -> // 申请权限
                                            if (getCacheMapView()?.mMapView?.context is MainActivity) {
                                                (getCacheMapView()?.mMapView?.context  as MainActivity).startLocation()
                                            }
                                        }
                                    }
                                    when (item.route) {
                                        // The reload is chosen by item.route, not by the list
                                        // position, so route and position can differ.
                                        0 -> {
                                            vm.homeViewModel.restLoad()
                                        }

                                        1 -> {
                                            vm.problemViewModel.restLoad()
                                        }

                                        2 -> {
                                            vm.warningViewModel.restLoad()
                                        }

                                        3 -> {
                                            vm.adduceViewModel.restLoad()
                                        }

                                        4 -> {
                                            vm.myViewModel.restLoad()
                                        }
                                    }
                                }
                            )
                        }
                    }
                }
            ) { innerPadding ->
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    // homePageState is read inside the update lambda below, so the map tools are
                    // set again whenever it changes.
                    val homePageState by vm.homeViewModel.homePageState().collectAsState()

                    //地图
                    AndroidViewBinding(
                        factory = { inflater, _, _ ->
                            ViewMapBinding.inflate(inflater).apply {
                                // The factory runs only when the view is first created. Tool
                                // visibility is set afterwards in update, and update does nothing
                                // until getCacheMapView() returns a view.
                                MapView(vm, binding = this)
                            }
                        },
                        Modifier
                            .fillMaxSize()
                            .padding(innerPadding),
                        update = {
                            val cacheMapView: CacheMapView? = getCacheMapView()
                            cacheMapView?.let { mapView ->
                                when (homePageState) { //首页地图工具
                                    // For Default and Working, a cloud query in Drawing state
                                    // takes over the draw tools: exit resets the home page to
                                    // Default, and confirm opens the cloud query submit drawer
                                    // with the drawn result.
                                    HomePageState.Default, HomePageState.Working -> {
                                        if (cloudQueryState == CloudQueryState.Drawing) { //工具由云查询那边触发的
                                            mapView.showDrawTools({
                                                //点击退出按钮
                                                vm.homeViewModel.stataDefault()
                                            }, {
                                                //点击确定按钮
                                                vm.openCloudQuerySubmitDrawer(it)
                                            })
                                        } else if (cloudQueryState == CloudQueryState.InputQuery) { //工具选择输入查询的时候
                                            //地图工具都隐藏起来
                                            mapView.showMapTools(false)
                                        } else if (bottomDrawerState.currentValue == BottomDrawerValue.Closed && bottomDrawerState.targetValue == BottomDrawerValue.Closed) { //要是已经完全关上了
                                            // Map tools come back only once the drawer is fully
                                            // closed, current and target both Closed, so they stay
                                            // hidden during the closing animation.
                                            mapView.showMapTools()
                                        }
                                    }

                                    // Drawing during a work session: exit goes back to Working,
                                    // not Default, so the session is kept. Confirm moves to the
                                    // working report step.
                                    HomePageState.WorkingAndDrawing, HomePageState.WorkingAndReporting -> {
                                        mapView.showDrawTools({
                                            //点击退出按钮
                                            vm.homeViewModel.homePageState.value = HomePageState.Working
                                        }, {
                                            //点击确定按钮
                                            vm.homeViewModel.stateWorkingAndReporting()
                                        })
                                    }

                                    // Drawing outside a work session: exit resets to Default, and
                                    // confirm moves to Reporting.
                                    HomePageState.Drawing, HomePageState.Reporting -> {
                                        mapView.showDrawTools({
                                            //点击退出按钮
                                            vm.homeViewModel.stataDefault()
                                        }, {
                                            //点击确定按钮
                                            vm.homeViewModel.stateReporting()
                                        })
                                    }

                                    else -> {
                                        // Same fully closed drawer rule for any other home page
                                        // state.
                                        if (bottomDrawerState.currentValue == BottomDrawerValue.Closed && bottomDrawerState.targetValue == BottomDrawerValue.Closed) { //要是已经完全关上了
                                            mapView.showMapTools()
                                        }
                                    }
                                }
                            }
                        }
                    )
                    //首页的控制
                    when (tabIndex) {
                        // The tab is drawn after the map in the same Box, so it lies over the map.
                        // An index outside 0 to 4 falls back to HomeTab.
                        0 -> HomeTab(this, vm, innerPadding)
                        1 -> ProblemTab(this, vm, innerPadding)
                        2 -> WarningTag(this, vm, innerPadding)
                        3 -> AdduceTag(this, vm, innerPadding)
                        // MyTab is the only tab not given the Box scope.
                        4 -> MyTab(vm, innerPadding)
                        else -> HomeTab(this, vm, innerPadding)
                    }
                }
            }
        }
    }
}
@Preview
@Composable
fun DefaultPreview() {
    TzxAppTheme {
        // The preview gets HostViewModel through Hilt, the same way as the real screen.
        Content(hiltViewModel<HostViewModel>())
    }
}
