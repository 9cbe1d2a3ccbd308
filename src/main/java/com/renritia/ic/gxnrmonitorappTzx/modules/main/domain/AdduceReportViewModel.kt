/*
 * Holds the editing state of one report as three media-file lists and a remark, each in a
 * MutableStateFlow, and launches a collector on each media list when created. Creation also merges
 * locally stored files from the database into the lists and redraws picture-angle markers on the
 * cached map view. After 350 ms it requests the report with issueinfo and passes the result to
 * AdduceLoadedHandler. The add and remove methods edit one list, persist with saveAdduce and
 * mirror the change on the map, while save checks list sizes before running SaveAndUpload inside
 * scopeNet.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drake.net.utils.scopeNet
import com.drake.tooltip.toast
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitorappTzx.data.db.DB
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.toAdduceBean
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.getCacheMapView
import com.renritia.ic.gxnrmonitorappTzx.net.issueinfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Without an argument, reportBean starts as AdduceBean("-1024"), and that id is the one fillData,
 * issueinfo and saveAdduce look up.
 */
class AdduceReportViewModel(
        var reportBean: AdduceBean = AdduceBean("-1024")
) : ViewModel(
) {

    /**
     * Each flow is seeded with reportBean's list at construction, so replacing reportBean later
     * does not change what these flows hold.
     */
    val mediaFilesQJFlow = MutableStateFlow(reportBean.mediaFilesQJ)
    val mediaFilesJJFlow = MutableStateFlow(reportBean.mediaFilesJJ)
    val mediaFilesLYTZFlow = MutableStateFlow(reportBean.mediaFilesLYTZ)
    val remarkFlow = MutableStateFlow(reportBean.remark)
    val polygonCodeFlow = MutableStateFlow(System.currentTimeMillis())

    /**
     * Handles to the jobs started by fillData, so other code can join or cancel them; each
     * fillData call overwrites them without cancelling the previous jobs.
     */
    internal var mediaFilesMergeJob: Job? = null
    internal var anglesRedrawJob: Job? = null

    init {
        // Collecting a StateFlow never completes, so these three coroutines run until
        // viewModelScope is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            mediaFilesQJFlow.collect(QJMediaFilesCollector(this@AdduceReportViewModel))
        }
        viewModelScope.launch {
            mediaFilesJJFlow.collect(JJMediaFilesCollector(this@AdduceReportViewModel))
        }
        viewModelScope.launch {
            mediaFilesLYTZFlow.collect(LYTZMediaFilesCollector(this@AdduceReportViewModel))
        }
        fillData()
        // fillData only launches its jobs, so nothing here waits for the merge; the 350 ms
        // delay is the only spacing before issueinfo runs.
        viewModelScope.launch(Dispatchers.Main) {
            delay(350)

            // The loaded report for reportBean.id is handed to a new AdduceLoadedHandler built
            // around this ViewModel.
            issueinfo(id = reportBean.id) { AdduceLoadedHandler(this@AdduceReportViewModel)(it) }
        }
    }

    /**
     * Starts two independent jobs: one merges stored files into the flows, and the other redraws
     * map markers from reportBean's own lists. That means files added by the merge are not drawn
     * by the second job.
     */
    internal fun fillData() {
        mediaFilesMergeJob = viewModelScope.launch {
            // Ends without touching the flows when DB is null or no stored record matches the
            // online id.
            val adduceBean = (DB?.adduceDao()?.findByOnlineId(reportBean.id)
                ?.toAdduceBean()) ?: return@launch

            // Drop the trailing item and append the locally stored (non-network) files
            if (mediaFilesQJFlow.value.isNotEmpty() && reportBean.status != 5) {
                mediaFilesQJFlow.value = mediaFilesQJFlow.value.subList(
                        0, mediaFilesQJFlow.value.size - 1
                ) + adduceBean.mediaFilesQJ.filterNot { it.isNetPath() }
            }

            if (mediaFilesJJFlow.value.isNotEmpty() && reportBean.status != 5) {
                mediaFilesJJFlow.value = mediaFilesJJFlow.value.subList(
                        0, mediaFilesJJFlow.value.size - 1
                ) + adduceBean.mediaFilesJJ.filterNot { it.isNetPath() }
            }
            if (mediaFilesLYTZFlow.value.isNotEmpty() && reportBean.status != 5) {
                mediaFilesLYTZFlow.value = mediaFilesLYTZFlow.value.subList(
                        0, mediaFilesLYTZFlow.value.size - 1
                ) + adduceBean.mediaFilesLYTZ.filterNot { it.isNetPath() }
            }


        }
        // Clears every marker first, so repeated calls do not stack duplicate angles; this runs on
        // Dispatchers.IO.
        anglesRedrawJob = viewModelScope.launch(Dispatchers.IO) {
            val mapView = getCacheMapView()
            mapView?.clearPictureAngles()
            // Each marker's click runs the preview action for its own list, and the lists are
            // drawn QJ, LYTZ, then JJ.
            reportBean.mediaFilesQJ.forEach { mediaFile ->
                mapView?.addPictureAngle(
                        mediaFile.angle.toFloat(),
                        mediaFile.longitude,
                        mediaFile.latitude,
                        mediaFile.name
                ) { PaddingDataFirstPreviewAction(mapView, mediaFile)() }
            }
            reportBean.mediaFilesLYTZ.forEach { mediaFile ->
                mapView?.addPictureAngle(
                        mediaFile.angle.toFloat(),
                        mediaFile.longitude,
                        mediaFile.latitude,
                        mediaFile.name
                ) { PaddingDataSecondPreviewAction(mapView, mediaFile)() }
            }
            reportBean.mediaFilesJJ.forEach { mediaFile ->
                mapView?.addPictureAngle(
                        mediaFile.angle.toFloat(),
                        mediaFile.longitude,
                        mediaFile.latitude,
                        mediaFile.name
                ) { PaddingDataThirdPreviewAction(mapView, mediaFile)() }
            }
        }

    }


    /**
     * Returns null when mediaFile is null. The list must not be empty, because last() throws on an
     * empty list.
     */
    fun addMediaFileQJ(mediaFile: MediaFile?) =
            mediaFile?.let {
                it.panoramaType = 0
                // Insert the new file before the trailing item, which stays last
                val lastMediaFile = mediaFilesQJFlow.value.last()
                // The minus operator removes the first element equal to lastMediaFile, so it is
                // the trailing item that moves only if that value appears once. Example: [a, b, T]
                // plus c gives [a, b] and then [a, b, c, T].
                mediaFilesQJFlow.value -= lastMediaFile
                mediaFilesQJFlow.value = mediaFilesQJFlow.value + it + lastMediaFile
                // saveAdduce is launched, not awaited, so the marker below is added before the
                // database write finishes.
                saveAdduce()
                getCacheMapView()?.apply {
                    addPictureAngle(
                            mediaFile.angle.toFloat(),
                            mediaFile.longitude,
                            mediaFile.latitude,
                            mediaFile.name
                    ) { MediaFileQJPreviewAction(this, mediaFile)() }
                }
            }

    /**
     * Nothing changes unless the user presses the positive button. Cancelling only dismisses the
     * dialog.
     */
    fun subMediaFileQJ(context: Context, mediaFile: MediaFile?) =
            mediaFile?.let {

                val alertDialogBuilder = AlertDialog.Builder(context)
                alertDialogBuilder.setTitle("提示")
                alertDialogBuilder.setMessage("是否删除该文件？")
                alertDialogBuilder.setPositiveButton(
                        "删除",
                        DialogInterface.OnClickListener { dialog, which ->
                            mediaFilesQJFlow.value -= it
                            saveAdduce()
                            getCacheMapView()?.apply {
                                // Markers are removed by file name, so two files with the same
                                // name share one marker key.
                                removePictureAngle(mediaFile.name)
                            }
                        })
                alertDialogBuilder.setNegativeButton(
                        "取消",
                        DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                val alertDialog = alertDialogBuilder.create()
                alertDialog.show()
            }

    /**
     * Same flow as addMediaFileQJ for the JJ list, with panoramaType 2 and the JJ preview action
     * on the marker.
     */
    fun addMediaFileJJ(mediaFile: MediaFile?) =
            mediaFile?.let {
                it.panoramaType = 2
                val lastMediaFile = mediaFilesJJFlow.value.last()

                mediaFilesJJFlow.value -= lastMediaFile
                mediaFilesJJFlow.value = mediaFilesJJFlow.value + it + lastMediaFile
                saveAdduce()
                getCacheMapView()?.apply {
                    addPictureAngle(
                            mediaFile.angle.toFloat(),
                            mediaFile.longitude,
                            mediaFile.latitude,
                            mediaFile.name
                    ) { MediaFileJJPreviewAction(this, mediaFile)() }
                }
            }

    /**
     * Same confirmation and removal as subMediaFileQJ, applied to the JJ list.
     */
    fun subMediaFileJJ(context: Context, mediaFile: MediaFile?) =
            mediaFile?.let {

                val alertDialogBuilder = AlertDialog.Builder(context)
                alertDialogBuilder.setTitle("提示")
                alertDialogBuilder.setMessage("是否删除该文件？")
                alertDialogBuilder.setPositiveButton(
                        "删除",
                        DialogInterface.OnClickListener { dialog, which ->
                            mediaFilesJJFlow.value -= it
                            saveAdduce()
                            getCacheMapView()?.apply {
                                removePictureAngle(mediaFile.name)
                            }
                        })
                alertDialogBuilder.setNegativeButton(
                        "取消",
                        DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                val alertDialog = alertDialogBuilder.create()
                alertDialog.show()
            }


    /**
     * Same flow as addMediaFileQJ for the LYTZ list, with panoramaType 1 and the LYTZ preview
     * action.
     */
    fun addMediaFileLYTZ(mediaFile: MediaFile?) =
            mediaFile?.let {
                it.panoramaType = 1
                val lastMediaFile = mediaFilesLYTZFlow.value.last()

                mediaFilesLYTZFlow.value -= lastMediaFile
                mediaFilesLYTZFlow.value = mediaFilesLYTZFlow.value + it + lastMediaFile
                saveAdduce()
                getCacheMapView()?.apply {
                    addPictureAngle(
                            mediaFile.angle.toFloat(),
                            mediaFile.longitude,
                            mediaFile.latitude,
                            mediaFile.name
                    ) { MediaFileLYTZPreviewAction(this, mediaFile)() }
                }
            }

    /**
     * Same confirmation and removal as subMediaFileQJ, applied to the LYTZ list.
     */
    fun subMediaFileLYTZ(context: Context, mediaFile: MediaFile?) =
            mediaFile?.let {

                val alertDialogBuilder = AlertDialog.Builder(context)
                alertDialogBuilder.setTitle("提示")
                alertDialogBuilder.setMessage("是否删除该文件？")
                alertDialogBuilder.setPositiveButton(
                        "删除",
                        DialogInterface.OnClickListener { dialog, which ->
                            mediaFilesLYTZFlow.value -= it
                            saveAdduce()
                            getCacheMapView()?.apply {
                                removePictureAngle(mediaFile.name)
                            }
                        })
                alertDialogBuilder.setNegativeButton(
                        "取消",
                        DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                val alertDialog = alertDialogBuilder.create()
                alertDialog.show()
            }


    /**
     * The returned Job belongs to the outer launch. It completes once scopeNet has been started,
     * not when the upload ends.
     */
    fun save(
            context: Context,
            onClickDone: () -> Unit,
            onSuccess: () -> Unit = {}
    ): Job =
            viewModelScope.launch {
                // saveReport runs in its own IO coroutine that is not awaited, and it runs before
                // the size checks, so it happens even when validation stops the save.
                if (remarkFlow.value != null) viewModelScope.launch(Dispatchers.IO) {
                    saveReport(
                            this
                    )
                }
                // Sizes count every entry in a list. QJ passes from 3 entries, JJ from 4 and LYTZ
                // from 3; for example, a QJ list of [p1, p2, T] has size 3 and passes.
                val qj = mediaFilesQJFlow.value.size
                if (qj <= 2) {
                    toast("请拍摄至少2张全景照片")
                    return@launch
                }
                val jj = mediaFilesJJFlow.value.size
                if (jj <= 3) {
                    toast("请拍摄至少3张近景照片")
                    return@launch
                }
                val lytz = mediaFilesLYTZFlow.value.size
                if (lytz <= 2) {
                    toast("请拍摄至少2张利用特征照片")
                    return@launch
                }

                // The same dialog goes to SaveAndUpload and to SaveErrorHandler, so the error path
                // can close what the upload path opened. Exceptions inside scopeNet are routed to
                // that handler through catch.
                val dialog = BubbleDialog(context, "上报中...")
                scopeNet {
                    SaveAndUpload(
                            dialog,
                            this@AdduceReportViewModel,
                            onClickDone,
                            onSuccess,
                            context
                    )()
                }.catch(
                        SaveErrorHandler(dialog, this@AdduceReportViewModel)
                )
            }


    /**
     * Looks up the stored record by reportBean.id. With no record, it inserts a row built from
     * reportBean and stamps newState on it. With a record, it updates only state and
     * mediaFilesJson, so other stored fields keep their old values. When DB is null, nothing is
     * written.
     */
    internal fun saveAdduce(newState: Int = reportBean.status) =
            viewModelScope.launch {
                DB?.adduceDao()?.findByOnlineId(reportBean.id).let {
                    if (it == null) DB?.adduceDao()?.insert(reportBean.toAdduce().apply { state = newState })
                    else DB?.adduceDao()?.update(it.apply {
                        state = newState
                        mediaFilesJson = reportBean.toMediaFilesJson()
                    })
                }
            }


}
