/*
 * Shows one patrol record as a map of its track with a summary card and a delete button on top.
 * Callers open it through routerRecordDetail, which packs the record's fields into Intent extras.
 * onCreate builds the Compose screen and then reads those extras back into RecordDetailViewModel
 * through setPatrolPath. The map draws the view model's patrolPathList, and the card reads the
 * view model's time, location and statistics text. The map view is cached under the key
 * "RecordDetail", and onDestroy clears that same key, so the two strings must stay equal.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.inspection.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.renritia.ic.gxnrmonitor.corelibrary.comm.BaseActivity
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyScaffold
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.TzxAppTheme
import com.renritia.ic.gxnrmonitorappTzx.databinding.ViewMapBinding
import com.renritia.ic.gxnrmonitorappTzx.modules.inspection.domain.RecordDetailViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.MapView
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.clearCacheMapView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.bottomShape
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.buttonBgDel
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.contentBgColor

/**
 * Screen for a single patrol record. The view model comes from viewModels(), so it is tied to this
 * activity and is shared by the map callback, the card composables and setPatrolPath.
 */
class RecordDetailActivity : BaseActivity() {
    /**
     *巡查记录ViewModel
     */
    val rdViewModel: RecordDetailViewModel by viewModels()

    /**
     * Sets the Compose content first and loads the record from the Intent afterwards. Both the map
     * callback and the card read from rdViewModel, so the data they show is whatever setPatrolPath
     * has stored in the view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            TzxAppTheme {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    // The map is an XML layout wrapped in Compose. The factory inflates
                    // ViewMapBinding and passes it to MapView with the cache key "RecordDetail".
                    // The callback receives the cached map, draws each stored path point in order,
                    // and then returns the binding for Compose to host.
                    AndroidViewBinding(
                        factory = { inflater, parent, attachToParent ->
                            //加载地图视图Binding
                            val mapBind = ViewMapBinding.inflate(inflater)
                            MapView(key = "RecordDetail", binding = mapBind) { cacheMapView ->
                                rdViewModel.patrolPathList.forEach {
                                    //添加巡查轨迹点
                                    cacheMapView.addGpsRoutePts(it)
                                }
                                // Moves the camera to the track only when there is at least one
                                // point. With an empty list, the points are not added and the
                                // camera is left where it is.
                                if (rdViewModel.patrolPathList.size > 0) cacheMapView.moveToGpsRoutePts()
                                cacheMapView.closeToolsBar()//关闭地图Tool
                            }
                            mapBind
                        },
                        //Modifier的WindowInsets.navigationBars表示系统操作栏 WindowInsetsSides表示只展示上下侧
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(
                                WindowInsets.navigationBars
                                    .only(WindowInsetsSides.Bottom + WindowInsetsSides.Top)
                                    .asPaddingValues()
                            )
                    )
                    // Declared after the map inside the same Box, so the scaffold and its content
                    // are drawn on top of the map rather than beside it.
                    JcyScaffold(true, false, "巡查轨迹", true) {
                        RecordDetailContent(rdViewModel)//内容填充
                    }
                }
            }
        }
        //通过Activity传递参数 获取Id 来管理获取具体巡查记录
        val id = intent.getStringExtra("id")
        // A missing "id" extra becomes an empty string before it reaches the view model. A missing
        // or null "distance" or "problemCount" reads back as 0.0 or 0L because of the defaults
        // given here. The string extras stay null when absent.
        rdViewModel.setPatrolPath(
            id = id.let { it ?: "" },
            startPatrolTime = intent.getStringExtra("startPatrolTime"),
            endPatrolTime = intent.getStringExtra("endPatrolTime"),
            distance = intent.getDoubleExtra("distance", 0.0),
            location = intent.getStringExtra("location"),
            problemCount = intent.getLongExtra("problemCount", 0L),
            patrolPathJson = intent.getStringExtra("patrolPathJson")
        )
    }

    /**
     * The key passed here must match the key given to MapView in onCreate. Otherwise the cached
     * map for this screen would not be the one that gets cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        //销毁地图缓存
        clearCacheMapView("RecordDetail")
    }

    /**
     * Entry point for other screens. The extra names written here must match the ones read in
     * onCreate.
     */
    companion object {
        /**
         *路由巡查记录详情Activity
         */
        fun routerRecordDetail(
            context: Context,
            id: String,
            startPatrolTime: String?,
            endPatrolTime: String?,
            distance: Double?,
            location: String?,
            problemCount: Long?,
            patrolPathJson: String?
        ) {
            // A blank id, such as "" or "  ", starts nothing and gives no feedback to the caller.
            // The other arguments may be null and are still put into the Intent as they are.
            if (id.isNotBlank()) {
                context.startActivity(Intent(context, RecordDetailActivity::class.java).apply {
                    putExtra("id", id)
                    putExtra("startPatrolTime", startPatrolTime)
                    putExtra("endPatrolTime", endPatrolTime)
                    putExtra("distance", distance)
                    putExtra("location", location)
                    putExtra("problemCount", problemCount)
                    putExtra("patrolPathJson", patrolPathJson)
                })
            }
        }
    }
}

/**
 * Bottom overlay for the record screen. A full-size Box aligned to BottomCenter pins the card to
 * the bottom edge, so the map stays visible above it.
 */
@Composable
internal fun RecordDetailContent(model: RecordDetailViewModel) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
            Card(
                modifier = Modifier.fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .background(contentBgColor),
            ) {
                    // The card uses the variant without the scrollable list, so only time,
                    // location, statistics and the delete button appear here.
                    HomeEndNoReportState(detailViewModel = model)
            }
    }
}

/**
 * Preview only. viewModel() creates a RecordDetailViewModel without setPatrolPath being called, so
 * the card shows the view model's initial values.
 */
@Preview(showBackground = false, showSystemUi = false)
@Composable
fun PreviewRecordDetail() {
    TzxAppTheme {
        RecordDetailContent(model = viewModel())
    }
}

/**
 * Card variant that shows the three summary lines and a fixed-height list built by
 * ReportStateListContent above the delete button. Its delete success callback comes from
 * ReportStateRefreshAction.
 */
@Composable
fun HomeEndReportState(detailViewModel: RecordDetailViewModel) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(bottom = 1.dp)
            .background(contentBgColor)
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .background(Color.White)
                .padding(start = 12.dp, top = 12.dp, end = 12.dp)
                .fillMaxWidth(),
            text = "巡查时间：" + detailViewModel.startPatrolTime,
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Start,
        )
        Text(
            modifier = Modifier
                .background(Color.White)
                .padding(start = 12.dp, top = 12.dp, end = 12.dp)
                .fillMaxWidth(),
            text = "巡查地点：" + detailViewModel.location,
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Start,
        )
        // The third line is built entirely by the view model's getStatisticsTxt, with no label
        // added here.
        Text(
            modifier = Modifier
                .background(Color.White)
                .padding(start = 12.dp, top = 12.dp, end = 12.dp)
                .fillMaxWidth(),
            text = detailViewModel.getStatisticsTxt(),
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Start,
        )

        // The rounded Surface clips the list to 16dp corners inside a 10dp margin.
        Surface(
            modifier = Modifier.padding(10.dp),
            shape = RoundedCornerShape(16.dp)
        ) {
            // The height is fixed at 150dp, so longer content scrolls inside the card instead of
            // growing it. ReportStateListContent(detailViewModel) supplies the LazyListScope
            // builder and is evaluated on each recomposition of this card.
            LazyColumn(
                modifier = Modifier
                        .fillMaxWidth()
                        .height(150.dp)
                        .background(Color(0xffe3ebf8))
                        .padding(4.dp),
                content = ReportStateListContent(detailViewModel)
            )
        }

        // A single button with weight 1f fills the row minus the 6dp side padding, so SpaceAround
        // has no visible effect here.
        Row(
            modifier = Modifier
                    .background(Color.White)
                    .padding(12.dp)
                    .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // ReportStateRefreshAction(context) is evaluated on each click, before deletePatrolPath runs,
            // and its result is passed in as the completion callback.
            Button(
                modifier = Modifier
                        .weight(1f)
                        .padding(start = 6.dp, end = 6.dp),
                shape = bottomShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = buttonBgDel,
                    contentColor = Color.White
                ),
                onClick = {
                    detailViewModel.deletePatrolPath(context = context, onSuccess = ReportStateRefreshAction(context))
                }
            ) {
                Text("删除", color = Color.White, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * Preview of the list variant, backed by a view model created by viewModel() with no record
 * loaded.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun HomeEndReportStatePreview() {
    Box(
        modifier = Modifier
                .wrapContentSize()
                .background(contentBgColor),
        contentAlignment = Alignment.TopStart
    ) {
        HomeEndReportState(
            detailViewModel = viewModel()
        )
    }
}

/**
 * Variant used by RecordDetailContent. It matches HomeEndReportState line for line, minus the
 * Surface and LazyColumn block, so label or style changes must be made in both.
 */
@Composable
fun HomeEndNoReportState(detailViewModel: RecordDetailViewModel) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(bottom = 1.dp)
            .background(contentBgColor)
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .background(Color.White)
                .padding(start = 12.dp, top = 12.dp, end = 12.dp)
                .fillMaxWidth(),
            text = "巡查时间：" + detailViewModel.startPatrolTime,
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Start,
        )
        Text(
            modifier = Modifier
                .background(Color.White)
                .padding(start = 12.dp, top = 12.dp, end = 12.dp)
                .fillMaxWidth(),
            text = "巡查地点：" + detailViewModel.location,
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Start,
        )
        Text(
            modifier = Modifier
                .background(Color.White)
                .padding(start = 12.dp, top = 12.dp, end = 12.dp)
                .fillMaxWidth(),
            text = detailViewModel.getStatisticsTxt(),
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Start,
        )

        // The row holds only the delete button. Deletion goes through the view model with the
        // current Compose context.
        Row(
            modifier = Modifier
                    .background(Color.White)
                    .padding(12.dp)
                    .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Same as the report state's delete button, except the completion callback comes from
            // NoReportStateRefreshAction(context).
            Button(
                modifier = Modifier
                        .weight(1f)
                        .padding(start = 6.dp, end = 6.dp),
                shape = bottomShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = buttonBgDel,
                    contentColor = Color.White
                ),
                onClick = {
                    detailViewModel.deletePatrolPath(context = context, onSuccess = NoReportStateRefreshAction(context))
                }
            ) {
                Text("删除", color = Color.White, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * Preview of the variant without the list, using a view model that has no record loaded.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun HomeEndNoReportStatePreview() {
    Box(
        modifier = Modifier
            .wrapContentSize()
            .background(contentBgColor),
        contentAlignment = Alignment.TopStart
    ) {
        HomeEndNoReportState(
            detailViewModel = viewModel()
        )
    }
}
