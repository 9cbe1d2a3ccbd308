/*
 * Holds one problem report while it is created or edited. The problem type and media list live in
 * state flows, and collectors copy every new value back into reportBean. On construction it gives
 * Insert reports a new id and starts those collectors. It then calls fillData, which merges
 * locally stored media for network reports and redraws photo angles on the cached map. For
 * UpdateNet it also fetches the online record after a short delay. Photo edits update the flow and
 * the map, report validates and then saves and submits in the background, and saveProblem inserts
 * or updates the database row keyed by reportBean.id.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import android.app.AlertDialog
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drake.net.utils.scopeNet
import com.drake.tooltip.toast
import com.drake.tooltip.dialog.BubbleDialog
import com.google.gson.Gson
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUUID
import com.renritia.ic.gxnrmonitor.lib.multiplepicker.AddressBean
import com.renritia.ic.gxnrmonitorappTzx.data.db.getDB
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.toProblem
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.toReportBean
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.CacheMapView
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.getCacheMapView
import com.renritia.ic.gxnrmonitorappTzx.net.report
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ProblemReportViewModel(
    var reportBean: ReportBean = ReportBean(), var problemReportState: ProblemReportState
) : ViewModel() {
    /**
     * Set by fillData; each call replaces the reference without cancelling the job held before.
     */
    internal var anglesRedrawJob: Job? = null
    internal var mediaFilesMergeJob: Job? = null
    /**
     * Starts from reportBean.selectProblem; the collector in init writes each emitted value back,
     * so reportBean always carries the latest selection.
     */
    var selectProblemTypeFlow = MutableStateFlow(reportBean.selectProblem)
    /**
     * The last entry is treated as a trailing item: addMediaFile keeps it at the end, fillData
     * drops it before merging, and report needs more than one entry, meaning at least one photo
     * besides it.
     */
    val mediaFilesFlow = MutableStateFlow(reportBean.mediaFiles)
    var addressBean = AddressBean()
    /**
     * Its value's label is what saveProblem stores under "location" in the extend JSON.
     */
    var locationFlow = MutableStateFlow(addressBean)

    init {
        //如果是新本地上报，生成UUID
        if (problemReportState == ProblemReportState.Insert)
            // Only Insert gets a fresh id; other states keep the incoming id, which saveProblem
            // and fillData use to find the stored row.
            reportBean.id = getUUID().toString()
        //监听问题类型
        viewModelScope.launch {
            // Collecting a StateFlow never completes, so both collectors run until viewModelScope
            // is cancelled.
            selectProblemTypeFlow.collect {
                reportBean.selectProblem = it
            }
        }
        //监听多媒体文件
        viewModelScope.launch {
            mediaFilesFlow.collect {
                reportBean.mediaFiles = it
            }
        }
        //初始化数据
        fillData()

        //如果是更新网络版本,延迟后获取线上上报数据
        if (problemReportState == ProblemReportState.UpdateNet && reportBean.status != -1) {
            // Skipped when status is -1; the loaded data is passed to ReportBeanLoadHandler
            // together with this view model.
            viewModelScope.launch(Dispatchers.Main) {
                delay(350)
                report(
                    id = reportBean.id,
                    onSucceed = ReportBeanLoadHandler(this@ProblemReportViewModel)
                )
            }
        }
    }

    /**
     * 初始化数据，更新界面状态
     */
    internal fun fillData() {
        if (problemReportState == ProblemReportState.UpdateNet) {
            //网络版本：把本地数据库中非网络路径的多媒体文件合并进当前列表
            mediaFilesMergeJob = viewModelScope.launch {
                // With no database or no stored row for this id, the merge is skipped and the list
                // stays as it is.
                val problem = getDB()?.problemDao()?.findByOnlineId(reportBean.id)
                    ?: return@launch
                val newReportBean = problem.toReportBean()
                if (mediaFilesFlow.value.isNotEmpty()) {
                    if (reportBean.status != 2 && reportBean.status != 3) {
                        // Runs only when the status is neither 2 nor 3. The last entry is dropped
                        // and every stored file that is not a network path is appended. For
                        // example, [net1, trailing] plus stored [net1, local1] becomes [net1,
                        // local1].
                        mediaFilesFlow.value =
                            mediaFilesFlow.value.subList(0, mediaFilesFlow.value.size - 1) +
                                    newReportBean.mediaFiles.filter {
                                        !it.isNetPath()
                                    }
                    }
                }
            }
        }

        //在地图上重绘所有照片的拍摄角度
        anglesRedrawJob = viewModelScope.launch(Dispatchers.IO) {
            val it = getCacheMapView()
            if (it != null) {
                it.clearPictureAngles()
                reportBean.mediaFiles.forEach { mediaFile ->
                    it.addPictureAngle(
                        mediaFile.angle.toFloat(),
                        mediaFile.longitude,
                        mediaFile.latitude,
                        mediaFile.name
                    ) {
                        it.removePictureAngle(mediaFile.name)
                    }
                }
            }
        }
    }


    /**
     * 添加照片
     */
    fun addMediaFile(mediaFile: MediaFile?) = mediaFile?.let {
        // last() throws on an empty list, so the trailing item must exist. Example: [a, T] plus b
        // gives [a, b, T].
        val removeItem = mediaFilesFlow.value.last()
        mediaFilesFlow.value -= removeItem
        mediaFilesFlow.value = mediaFilesFlow.value + it + removeItem
        // Insert reports are not saved per photo; they reach the database when report runs.
        if (problemReportState != ProblemReportState.Insert)
            viewModelScope.launch(Dispatchers.Main) {
                saveProblem()
            }
        getCacheMapView()?.also { mapView ->
            mapView.addPictureAngle(
                it.angle.toFloat(),
                it.longitude,
                it.latitude,
                it.name
            ) {
                mapView.removePictureAngle(it.name)
            }
        }
    }

    /**
     * 删除照片
     */
    fun subMediaFile(context: Context, mediaFile: MediaFile?) = mediaFile?.let {
        //弹窗确定删除，Dialog
        AlertDialog.Builder(context).apply {
            setTitle("提示")
            setMessage("是否删除该文件？")
            setPositiveButton("删除") { _, _ ->
                mediaFilesFlow.value -= mediaFile
                if (problemReportState != ProblemReportState.Insert)
                    viewModelScope.launch(Dispatchers.Main) {
                        saveProblem()
                    }
                val it = getCacheMapView()
                it?.removePictureAngle(mediaFile.name)
            }
            setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
        }.create().show()
    }

    /**
     * 上报问题：校验后转入后台上传，异常时保存到本地
     * @param onFail 失败后回调
     * @param onClickDone 提交完成后回调
     * @param onSuccess 成功后回调
     */
    fun report(
        context: Context,
        onFail: () -> Unit,
        onClickDone: () -> Unit,
        onSuccess: () -> Unit = {}
    ) {
        val loadingBubbleDialog = BubbleDialog(context, "上报中...")
        scopeNet {
            try {
                val xy = reportBean.mapBean.yswtfwmj
                // A null area passes this check; only a non-null blank string stops the report.
                if (xy?.isBlank() == true) {
                    toast("请勾画上报面积")
                    return@scopeNet
                }
                if (selectProblemTypeFlow.value.dictValue.isBlank()) {
                    toast("请选择问题类型")
                    return@scopeNet
                }
                // A size of 1 means only the trailing item is present, so no photo has been taken.
                if (mediaFilesFlow.value.size <= 1) {
                    toast("请拍摄至少1张照片")
                    return@scopeNet
                }
                loadingBubbleDialog.show()
                loadingBubbleDialog.dismiss()
                toast("已提交，正在后台上传")
                onClickDone()
                // Saves with the current status before submitting; any exception in either step
                // dismisses the dialog and calls onFail.
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        saveProblem()
                        submitProblemReport(this@ProblemReportViewModel, context, loadingBubbleDialog, onFail, onSuccess)
                    } catch (e: Exception) {
                        loadingBubbleDialog.dismiss()
                        onFail()
                    }
                }
            } catch (e: Exception) {
                // A failure before the hand-off saves the report locally with state -1.
                toast("上报失败，已经保存本地")
                loadingBubbleDialog.dismiss()
                saveProblem(newState = -1)
                onFail()
            }
        }
    }

    /**
     * 保存问题到本地数据库
     */
    internal suspend fun saveProblem(
        newState: Int = reportBean.status, onSuccess: (() -> Unit)? = null
    ) {
        // Null relevanceId or label are stored as empty strings so the map serializes to plain
        // JSON values.
        val extend = hashMapOf<String, String>().apply {
            put("relevanceId", reportBean.relevanceId ?: "")
            put("location", locationFlow.value.label ?: "")
        }
        // If getDB returns null, nothing is saved and onSuccess is never called.
        getDB()?.problemDao()?.also { problemDao ->
            val localDBProblem = problemDao.findByOnlineId(reportBean.id)
            if (localDBProblem == null) {
                reportBean.toProblem().apply {
                    this.state = newState
                    this.extend = Gson().toJson(extend)
                }.run {
                    problemDao.insert(this)
                }
            } else {
                //更新本地已有的问题
                localDBProblem.geometryJson = reportBean.mapBean.geometryJson
                // Only geometry, state, problem type, media JSON and extend are copied; other
                // columns of the stored row keep their values.
                localDBProblem.state = newState
                localDBProblem.dictLabel = reportBean.selectProblem.dictLabel
                localDBProblem.dictValue = reportBean.selectProblem.dictValue
                localDBProblem.mediaFilesJson = reportBean.toMediaFilesJson()
                localDBProblem.extend = Gson().toJson(extend)
                problemDao.update(localDBProblem)
            }
            if (onSuccess != null) {
                // 避免太快无法反映到界面
                delay(300)
                onSuccess()
            }
        }
    }

    /**
     * 关闭底部抽屉并重置问题勾画
     */
    fun resetProblemDraw(context: Context, hostVM: HostViewModel) {
        // The drawer closes at once; clearing the angles and running the top-level
        // resetProblemDraw happen afterwards on Main.
        hostVM.closeBottomDrawer()
        viewModelScope.launch(Dispatchers.Main) {
            getCacheMapView()?.clearPictureAngles()
            resetProblemDraw(this@ProblemReportViewModel, hostVM, context)
        }
    }

    /**
     * 报告实体活动类型
     */
    enum class ProblemReportState {
        /**
         * Insert assigns a new id and skips per-photo saves; UpdateNet also merges stored media
         * and fetches the online record; NoUpdateNet does neither but still saves on photo
         * changes.
         */
        Insert, UpdateNet, NoUpdateNet
    }

}
