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

class RecordDetailActivity : BaseActivity() {
    /**
     *巡查记录ViewModel
     */
    val rdViewModel: RecordDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            TzxAppTheme {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    AndroidViewBinding(
                        factory = { inflater, parent, attachToParent ->
                            //加载地图视图Binding
                            val mapBind = ViewMapBinding.inflate(inflater)
                            MapView(keyName = "RecordDetail", positionView = mapBind) {
                                // The map reads patrolPathList only when this view is created, so
                                // setPatrolPath must have filled it before then; later changes do
                                // not redraw the track.
                                rdViewModel.patrolPathList.forEach {
                                    //添加巡查轨迹点
                                    addGpsRoutePts(it)
                                }
                                // The camera moves to the track only when there is at least one
                                // point; an empty record keeps the default view.
                                if (rdViewModel.patrolPathList.size > 0) moveToGpsRoutePts()
                                closeToolsBar()//关闭地图Tool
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
                    // Box draws later children on top, so the title bar sits over the full-screen
                    // map.
                    JcyScaffold(true, false, "巡查轨迹", true) {
                        RecordDetailContent(rdViewModel)//内容填充
                    }
                }
            }
        }
        //通过Activity传递参数 获取Id 来管理获取具体巡查记录
        val id = intent.getStringExtra("id")
        rdViewModel.setPatrolPath(
            id = id.let { it ?: "" },
            startPatrolTime = intent.getStringExtra("startPatrolTime"),
            endPatrolTime = intent.getStringExtra("endPatrolTime"),
            distance = intent.getDoubleExtra("distance", 0.0),
            location = intent.getStringExtra("location"),
            problems = intent.getLongExtra("problemCount", 0L),
            patrolPathDailys = intent.getStringExtra("patrolPathJson")
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        //销毁地图缓存
        clearCacheMapView("RecordDetail")
    }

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
            // A blank id opens nothing, and the caller gets no sign of it.
            if (id.isNotBlank()) {
                context.startActivity(Intent(context, RecordDetailActivity::class.java).apply {
                    putExtra("id", id)
                    putExtra("startPatrolTime", startPatrolTime)
                    putExtra("endPatrolTime", endPatrolTime)
                    // Nullable values are stored as boxed objects; a null distance or problemCount
                    // is read back as 0.
                    putExtra("distance", distance)
                    putExtra("location", location)
                    putExtra("problemCount", problemCount)
                    putExtra("patrolPathJson", patrolPathJson)
                })
            }
        }
    }
}
