/*
 * Chooses the bottom drawer page by collecting hostVM.bottomDrawerPageFlow and switching on the
 * pageType of its current value. Each branch renders one page composable with hostVM. The report
 * and warning pages also get a view model, taken from the page's data field or built as a default
 * when data is null. The clock-in page requires its data. A new emission from the flow recomposes
 * this function and can switch the page.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.AdduceReportViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.BottomDrawerPageType
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.ProblemReportViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.WarningDetailViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs.AdduceReportPage
import com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs.ClockInReportPage
import com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs.ProblemReportPage
import com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs.WarningDetail
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.CloudQuery
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.CloudQueryRecords
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.MapLayer

/**
 * 底部抽屉内容
 */
@Composable
fun DrawerContent(hostVM: HostViewModel) {

    /**
     * 观察抽屉页面状态，根据状态显示不同的页面
     */
    val drawerState = hostVM.bottomDrawerPageFlow.collectAsState()
    // Reading value from the collected State subscribes this composable, so each new page value
    // from the flow triggers recomposition.
    val drawerPage = drawerState.value

    /**
     * 根据页面状态显示不同的页面
     */
    when (drawerPage.pageType) {
        /**
         * 问题上报
         */
        BottomDrawerPageType.ProblemReport -> {
            // remember keyed on drawerPage keeps one view model across recompositions until a page
            // value that is not equal arrives. A null data field yields a fresh model in Insert
            // state. A non-null data field of another type makes the cast throw.
            val problemReportViewModel =
                remember(drawerPage) {
                    (drawerPage.data ?: ProblemReportViewModel(
                        problemReportState = ProblemReportViewModel.ProblemReportState.Insert
                    )) as ProblemReportViewModel
                }
            // This runs on every recomposition, so the bean's patrolPathId is always overwritten
            // with the home view model's current path id, even for a model passed in through data.
            problemReportViewModel.reportBean.patrolPathId =
                hostVM.homeViewModel.patrolPathId
            ProblemReportPage(hostVM, problemReportViewModel)
        }
        /**
         * 隐患上报
         */
        BottomDrawerPageType.AdduceReport -> {
            // Uses the same remember pattern as the problem report page. A null data field gives a
            // fresh AdduceReportViewModel that lives as long as the same page value.
            AdduceReportPage(
                hostVM,
                remember(drawerPage) {
                    (drawerPage.data ?: AdduceReportViewModel()) as AdduceReportViewModel
                }
            )
        }
        /**
         * 地图图层
         */
        BottomDrawerPageType.MapLayer -> {
            MapLayer(hostVM)
        }
        /**
         * 云查询列表
         */
        BottomDrawerPageType.CloudQuery -> {
            // Keyed on drawerPage, restLoad runs when this branch enters composition and again
            // only when a different page value arrives. The effect is cancelled when the drawer
            // switches away.
            LaunchedEffect(drawerPage) {
                hostVM.cloudQueryViewModel.restLoad()
            }
            CloudQueryRecords(hostVM)
        }
        /**
         * 云查询提交
         */
        BottomDrawerPageType.CloudQuerySubmit -> {
            CloudQuery(hostVM)
        }
        /**
         * 无
         */
        BottomDrawerPageType.none -> {
            Text(text = "", modifier = Modifier.fillMaxWidth())
        }
        /**
         * 打卡详情
         */
        BottomDrawerPageType.ClockInDetails -> {
            // There is no null fallback here, so a ClockInDetails page must carry a non-null
            // PatrolscopeBean in data or the cast throws.
            ClockInReportPage(hostVM, drawerPage.data as PatrolscopeBean)
        }
        /**
         * 报警
         */
        BottomDrawerPageType.Warning -> {
            // The fallback is not remembered, so with null data the expression builds a new
            // WarningDetailViewModel on each recomposition.
            WarningDetail(
                hostVM, (drawerPage.data ?: WarningDetailViewModel()) as WarningDetailViewModel
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun DrawerContentPreview() {
}
