/*
 * Shows a refreshable list of patrol records and opens a detail screen when one is tapped. The
 * activity owns one RecordsViewModel that is shared by the list and by a broadcast receiver. A
 * "RefreshData" broadcast sent within the app makes the receiver call onRefresh on that view
 * model, and the list recomposes from its patrolPathFlow. When the activity is destroyed, it
 * unregisters the receiver and sends "RefreshStatistics".
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.inspection.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.ContextCompat
import com.renritia.ic.gxnrmonitor.corelibrary.comm.BaseActivity
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyScaffold
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.TzxAppTheme
import com.renritia.ic.gxnrmonitorappTzx.modules.inspection.domain.RecordsViewModel
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renritia.ic.gxnrmonitor.corelibrary.ui.RefreshLazyColumn
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.contentBgColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.lineGrayColor
import com.renritia.ic.gxnrmonitorappTzx.modules.inspection.data.PatrolPathRecord

/**
 * 巡查记录
 */
class InspectionRecordActivity : BaseActivity() {

    /**
     * Assigned in onCreate before registration, because onDestroy passes it to unregisterReceiver.
     */
    lateinit var refreshReceiver: RefreshReceiver
    /**
     * Built directly as a field, so each activity instance gets its own view model, which the
     * receiver and the Compose content both use.
     */
    val vm: RecordsViewModel = RecordsViewModel()

    companion object {
        // Starts the screen with a plain intent that carries no extras.
        fun routerInspectionRecord(context: Context) {
            context.startActivity(Intent(context, InspectionRecordActivity::class.java))
        }
    }

    /**
     * Declared inner so onReceive can reach the enclosing activity's vm.
     */
    inner class RefreshReceiver: BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            // Action "RefreshData" triggers a reload through the view model; any other action is
            // ignored.
            if (intent.action == "RefreshData") {
                vm.onRefresh()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intentFilter = IntentFilter()
        intentFilter.addAction("RefreshData")
        refreshReceiver = RefreshReceiver()
        // RECEIVER_NOT_EXPORTED means other apps cannot deliver broadcasts to this receiver, while
        // broadcasts sent within the app still arrive.
        ContextCompat.registerReceiver(this, refreshReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        setContent {
            TzxAppTheme {
                JcyScaffold(title = "巡查记录", isShowBack = true) {
                    Content(vm = vm)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration in onCreate, so the receiver stops reaching this destroyed
        // activity's view model.
        unregisterReceiver(refreshReceiver)
        // Notifies any receiver registered for "RefreshStatistics" each time this screen is
        // destroyed.
        sendBroadcast(Intent("RefreshStatistics"))
    }
}

@Preview
@Composable
fun RecordItemPreview() {
    // Renders one card from a default-constructed item, with no view model involved.
    RecordItem(PatrolPathRecord.PatrolPathItem())
}

@Composable
fun Content(vm : RecordsViewModel) {
    // Collected here, so the list redraws whenever the loaded records change.
    val records by vm.patrolPathFlow.collectAsState()
    // The view model is passed in so the column can trigger its refresh and load logic.
    RefreshLazyColumn<RecordsViewModel>(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 8.dp, end = 8.dp)
            .background(contentBgColor)
        ,
        refreshLazyColumnVm = vm
    ){
        // The item count and the count returned below come from the same records, so they
        // match.
        items(records.size){index->
            RecordItem(itemData = records[index])
        }
        // the list builder reports how many items it added
        records.size
    }
}

@Composable
fun RecordItem(itemData: PatrolPathRecord.PatrolPathItem) {
    // Read during composition because the click lambda runs outside composition and cannot read
    // LocalContext itself.
    val mcontext = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .wrapContentHeight()
            .background(Color.White)
            .border(0.5.dp, lineGrayColor)
            .clickable {
                // Passes every displayed field to the detail screen. A null id is sent as an empty
                // string, so the id argument is never null.
                RecordDetailActivity.routerRecordDetail(
                    mcontext,
                    itemData.id ?: "",
                    itemData.startPatrolTime,
                    itemData.endPatrolTime,
                    itemData.distance,
                    itemData.location,
                    itemData.problemCount,
                    itemData.patrolPathJson
                )
            },
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "巡田时间:${itemData.startPatrolTime}",
                fontSize = 16.sp,
                textAlign = TextAlign.Center)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "上报问题:${itemData.problemCount}起"
                ,
                fontSize = 16.sp,
                textAlign = TextAlign.Center)
            // A null distance shows a fixed zero. Otherwise the smart-cast distance is divided by
            // 1000 before display, so a value of 3000 shows as 3.
            Text(text = if(itemData.distance == null) "巡田0公里" else "巡田${itemData.distance / 1000}公里",
                fontSize = 16.sp,
                textAlign = TextAlign.Center)
        }
    }
}
