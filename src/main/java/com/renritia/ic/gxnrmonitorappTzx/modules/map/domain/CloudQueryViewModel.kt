/*
 * Lists stored analysis records page by page from the local database, and sends a drawn geometry
 * off for cloud analysis. onRefresh replaces the list with the current page and onLoadMore appends
 * the next one, both using the page index kept by the base class. submitCloudAnalyst posts
 * mGeoJson as a single feature and stores the first result with its description. It then polls
 * every 1500 ms and updates that stored record as finished or failed. The returned dialog is shown
 * while the post runs and is dismissed after it or on any error.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.map.domain

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.drake.net.cache.CacheMode
import com.drake.net.utils.scopeNet
import com.drake.tooltip.toast
import com.drake.tooltip.dialog.BubbleDialog
import com.google.gson.Gson
import com.renritia.ic.gxnrmonitor.corelibrary.comm.toDateStr
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import com.renritia.ic.gxnrmonitor.corelibrary.ui.RefreshLazyColumnVm
import com.renritia.ic.gxnrmonitorappTzx.data.db.DB
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.AnalystInfo
import com.renritia.ic.gxnrmonitorappTzx.modules.map.data.CloudAnalystRet
import com.renritia.ic.gxnrmonitorappTzx.net.easyNet
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.UUID

class CloudQueryViewModel : RefreshLazyColumnVm() {
    var cloudQueryFlow = MutableStateFlow(emptyList<AnalystInfo>())
    var cloudQueryStateFlow = MutableStateFlow<CloudQueryState>(CloudQueryState.End)
    /**
     * Read once when a submission starts and parsed with Gson into a map, which becomes the
     * feature's geometry.
     */
    var mGeoJson = ""
    /**
     * Up to 60 polls 1500 ms apart per query, so about 90 s before the task is marked failed.
     */
    var queryTimes = 60
    override fun onRefresh() {
        super.onRefresh()
        viewModelScope.launch {
            val dao = DB?.analystInfoDao() ?: return@launch
            cloudQueryFlow.value = dao.getAnalystInfo(pageIndex)
            chooseLoadMored(cloudQueryFlow.value.size, dao.count())
            refreshed()
        }
    }

    override fun onLoadMore() {
        super.onLoadMore()
        viewModelScope.launch {
            val dao = DB?.analystInfoDao() ?: return@launch
            // The += builds a new combined list, so the state flow emits the appended pages as a
            // new value.
            cloudQueryFlow.value += dao.getAnalystInfo(pageIndex)
            chooseLoadMored(cloudQueryFlow.value.size, dao.count())
        }
    }

    fun cloudDrawing() {
        cloudQueryStateFlow.value = CloudQueryState.Drawing
    }

    fun submitCloudAnalyst(des: String, context: Context): BubbleDialog {
        val view = BubbleDialog(context, "提交中...")
        scopeNet {
            view.show()
            val geoJson = mGeoJson
            // The random UUID with its dashes removed gives each drawn plot its own code, and the
            // name carries the submit time.
            val geoFeature = hashMapOf(
                "geometry" to Gson().fromJson(geoJson, Map::class.java),
                "attributes" to hashMapOf(
                    "DKBH" to "JC_APP_" + UUID.randomUUID().toString().replace("-", ""), "DKMC" to "JC_APP_绘制地块_" + System.currentTimeMillis().toDateStr()
                )
            )
            var ret = easyNet<CloudAnalystRet>(
                NetMethod.POST, CacheMode.WRITE,
                "https://gis-server.example/gis/api/gislet/task/result?userid=JC_APP_USER&classify=TASK-ZHJCAPP-ANALYST&token=YOUR_API_TOKEN",
                hashMapOf(
                    "geo" to listOf(geoFeature), "extdata" to Unit
                )
            )
            view.dismiss()
            toast("已提交分析，稍后请在分析历史中查看")
            // Kept here because each poll replaces analystInfo with a fresh response, and this id
            // is written back before every update.
            val id = ret.id
            val resultUrl = "https://gis-server.example/gis/api/gislet/task/result?id=" + ret.id
            var analystInfo = easyNet<AnalystInfo>(
                NetMethod.GET, CacheMode.REQUEST_THEN_READ, resultUrl, Unit
            )
            analystInfo.desc = des
            // Inserting the first response now puts the task in history before polling ends, and
            // the later updates reuse the same id.
            DB?.analystInfoDao()
                ?.insert(analystInfo)
            // Poll the task result until it finishes or this query's attempts run out
            var times = queryTimes
            // With queryTimes at 60, a task that finishes on the third poll breaks with times at
            // 58 and takes the success branch.
            while (times > 0) {
                analystInfo = easyNet(
                    NetMethod.GET, CacheMode.REQUEST_THEN_READ, resultUrl, Unit
                )
                if (analystInfo.status == AnalystInfo.status_finish) {
                    break
                }
                delay(1500L)
                --times
            }
            // The loop exits with times above zero only through the finish break, so zero or
            // less means every attempt ran out.
            if (times <= 0) {
                analystInfo.id = id
                // The last polled response is stored with its status forced to failed, whatever
                // the server reported.
                analystInfo.status = AnalystInfo.status_fail
                analystInfo.desc = des
                DB?.analystInfoDao()
                    ?.update(analystInfo)
            } else {
                analystInfo.id = id
                analystInfo.desc = des
                DB?.analystInfoDao()
                    ?.update(analystInfo)
                toast("分析完成，请在分析历史中查看")
            }
        }.catch {
            // This catches errors from any step, including the polling, so the dialog is dismissed
            // even if it was already closed.
            view.dismiss()
            toast("分析异常${it.message}")
        }
        // The dialog is returned at once, while the request and polling keep running in the
        // network scope.
        return view
    }
}
