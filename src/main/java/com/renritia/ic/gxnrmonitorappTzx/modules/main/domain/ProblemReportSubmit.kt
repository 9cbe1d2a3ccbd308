/*
 * Submits a problem report to the server, then uploads its media files that are not yet on the
 * network, and records the outcome locally through saveProblem. submitProblemReport builds the
 * form from the view model, the current user and the location, posts it, and once the server
 * accepts it, refreshes the report's geometry on the cached map view. Media then either goes to
 * CosChannel, with ReportCosDoneCallback handling completion, or goes straight to uploadMinio as
 * one indexed multipart batch. Apart from the COS hand-off, each path ends with either
 * saveProblem(-1) and onFail, or saveProblem(1) and onSuccess.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import android.content.Context
import com.drake.net.exception.ResponseException
import com.drake.tooltip.dialog.BubbleDialog
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFileType
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.comm.cos.CosChannel
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.getCacheMapView
import com.renritia.ic.gxnrmonitorappTzx.net.report
import com.renritia.ic.gxnrmonitorappTzx.net.reportFJUpload
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.submitProblemReport(
    model: ProblemReportViewModel,
    context: Context,
    dialog: BubbleDialog,
    onFail: () -> Unit,
    onSuccess: () -> Unit
) {
    try {
        // A relevanceId that is null, empty or only whitespace selects the plain report endpoint.
        val url = if (model.reportBean.relevanceId.isNullOrBlank()) {
            "/milestone-api/api/report/saveOrUpdate"
        } else {
            "/milestone-api/api/push/saveOrUpdatePush"
        }
        // If yswtfwmj is null, area is sent as null; the user record is read separately for each
        // of the three user fields.
        val formData = hashMapOf<String, Any?>(
            "id" to model.reportBean.id,
            "area" to model.reportBean.mapBean.yswtfwmj?.toDouble(),
            "creatorId" to UserInfo.instance.user(context).id,
            "problemType" to model.reportBean.selectProblem.dictValue,
            "regionId" to UserInfo.instance.user(context).regionId,
            "regionType" to UserInfo.instance.user(context).regionType,
            "geometry" to model.reportBean.mapBean.geometryJson,
            "patrolId" to model.reportBean.patrolPathId,
            "location" to model.locationFlow.value.label
        )
        // A warning's report (relevanceId with text) goes to saveOrUpdatePush with pushId.
        if (!model.reportBean.relevanceId.isNullOrBlank()) {
            formData["pushId"] = model.reportBean.relevanceId
        }
        val result = report(url, NetMethod.POST, formData)
        // A non-zero code means the server rejected the report; it is kept locally
        if (result.code != 0) {
            toast("上报失败，已经保存本地")
            model.saveProblem(-1)
            dialog.dismiss()
            onFail()
            return
        }
        // This runs only after a zero result code, so the map shows only geometry the server has
        // accepted; if there is no cached map view, the step is skipped.
        getCacheMapView()?.replaceGeometry(
            model.reportBean.id,
            model.reportBean.selectProblem.dictLabel,
            model.reportBean.mapBean.geometryJson
        )
        // The last media entry is always left out, and entries that already have a network path
        // are dropped. For example, with four entries where the second is a network path, the
        // first and third are uploaded.
        val mediaToUpload = model.reportBean.mediaFiles.subList(0, model.reportBean.mediaFiles.size - 1)
            .filter { !it.isNetPath() }
        if (mediaToUpload.isNotEmpty()) {
            // On the COS path this function returns right after starting the upload, without
            // calling onSuccess or saveProblem; the callback handles that.
            if (CosChannel.instance.isActivated) {
                CosChannel.instance.uploads(
                    context,
                    ArrayList(mediaToUpload.map { it.path }),
                    ReportCosDoneCallback(model, dialog, onFail, mediaToUpload, onSuccess, context)
                )
            } else {
                uploadMinio(model, mediaToUpload, dialog, onFail, onSuccess, context)
            }
        } else {
            // Without new media, the report is finished right here with success status 1.
            reportSubmit(this, model)
            toast("问题${model.reportBean.id}\n上报完成")
            model.saveProblem(1)
            onSuccess()
        }
    } catch (e: java.lang.Exception) {
        // Only ResponseException messages are shown to the user; any other exception just marks
        // the report as failed.
        if (e is ResponseException) toast(e.message)
        model.saveProblem(-1)
        onFail()
    }
}

/**
 * When urls is null, the files themselves are attached; the COS callback passes the uploaded URLs
 * keyed by local path.
 */
internal suspend fun CoroutineScope.uploadMinio(
    model: ProblemReportViewModel,
    mediaToUpload: List<MediaFile>,
    dialog: BubbleDialog,
    onFail: () -> Unit,
    onSuccess: () -> Unit,
    context: Context,
    urls: Map<String, String>? = null
) {
    try {
        val id = model.reportBean.id
        // Each file gets its own map, and its keys carry the list index, such as mediaList[0].fjmc
        // and mediaList[1].fjmc, so the server can group the fields of each file.
        val formDataList = mediaToUpload.mapIndexed { index, it ->
            hashMapOf<String, Any?>(
                "mediaList[$index].tbbsm" to model.reportBean.id,
                "mediaList[$index].xzqdm" to UserInfo.instance.user(context).regionId,
                "mediaList[$index].fjhxz" to it.fileHash,
                "mediaList[$index].fjmc" to it.name,
                "mediaList[$index].latitude" to it.latitude,
                "mediaList[$index].longitude" to it.longitude,
                "mediaList[$index].mediaType" to when (it.type) {
                    MediaFileType.MEDIA_FILE_TYPE_IMAGE -> "image"
                    MediaFileType.MEDIA_FILE_TYPE_VIDEO -> "video"
                    else -> "unknown"
                },
                "mediaList[$index].psfyj" to "0",
                "mediaList[$index].pshgj" to "0",
                "mediaList[$index].psjd" to it.angle.toInt(),
                "mediaList[$index].psry" to it.userName,
                "mediaList[$index].pssj" to it.time,
                "mediaList[$index].zsdm" to "ZSDM_PLACEHOLDER",
                "mediaList[$index].requestHash" to it.requestHash,
                "mediaList[$index].source" to "101"
            ).apply {
                // Files already uploaded to COS are sent by URL, the rest as raw files
                if (urls == null) {
                    put("mediaList[$index].file", File(it.path))
                } else {
                    // A path with no matching URL is sent as an empty string, not left out.
                    put("mediaList[$index].fileUrl", urls[it.path] ?: "")
                }
            }
        }
        // All files go in one request, so any non-zero code marks the whole report as failed.
        val result = reportFJUpload(id, formDataList)
        if (result.code != 0) {
            toast("上报失败，已经保存本地")
            model.saveProblem(-1)
            dialog.dismiss()
            onFail()
            return
        }
        reportSubmit(this, model)
        toast("问题${model.reportBean.id}\n上报完成")
        model.saveProblem(1)
        onSuccess()
    } catch (e: java.lang.Exception) {
        // Here, unlike in submitProblemReport, every exception gets the same failure toast and
        // closes the dialog.
        e.printStackTrace()
        toast("上报失败，已经保存本地")
        model.saveProblem(-1)
        dialog.dismiss()
        onFail()
    }
}
