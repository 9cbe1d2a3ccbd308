/*
 * Saves a report locally, then uploads its media in the background and records whether the upload
 * succeeded. Invoking SaveAndUpload saves the report with its current status, closes the dialog
 * and calls onClickDone. It then starts an IO coroutine that gathers media not yet on the network.
 * With nothing to send it finishes at once. Otherwise it uploads through CosChannel with
 * AdduceReportUploadCallback when that channel is activated, or else through uploadMinio. Success
 * saves state 1, turns the polygon blue and calls the success callback, while failures save state
 * -1.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import android.content.Context
import android.graphics.Color
import androidx.lifecycle.viewModelScope
import com.drake.tooltip.toast
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFileType
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.comm.cos.CosChannel
import com.renritia.ic.gxnrmonitorappTzx.modules.map.ui.getCacheMapView
import com.renritia.ic.gxnrmonitorappTzx.net.issueinfoFJUpload
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * onClickDone runs as soon as the upload starts, while onSuccess runs only after every file has
 * been sent.
 */
class SaveAndUpload(
    private val dialog: BubbleDialog,
    private val model: AdduceReportViewModel,
    private val onClickDone: () -> Unit,
    private val onSuccess: () -> Unit,
    private val context: Context
) {
    /**
     * Returns as soon as the coroutine is launched, so the caller never waits for the upload.
     */
    operator fun invoke()  {
        // The dialog is shown only around the local save, and the toast below says the work
        // continues in the background.
        dialog.show()
            //保存举报记录到本地
        model.saveAdduce(newState = model.reportBean.status)

            //关闭对话框
        dialog.dismiss()
        toast("已提交，正在后台上传")
        onClickDone()
            //上传需要上传的文件
        model.viewModelScope.launch (Dispatchers.IO){
            try {

                // Each of the three lists loses its last element. Lists of sizes 3, 1 and 2 give 2
                // + 0 + 1 = 3 files. An empty list makes subList throw, and the catch below
                // handles that.
                val allFiles=model.mediaFilesQJFlow.value.subList(0,model.mediaFilesQJFlow.value.size-1)+ model.mediaFilesJJFlow.value.subList(0,model.mediaFilesJJFlow.value.size-1)+ model.mediaFilesLYTZFlow.value.subList(0,model.mediaFilesLYTZFlow.value.size-1)
                // Files that already have a network path are not sent again.
                val uploadFiles: List<MediaFile> = allFiles.filter {
                    !it.isNetPath()
                }
                if (uploadFiles.isEmpty()) {
                    toast("举证${model.reportBean.polygonCode}\n上报完成")
                    //改变多边形颜色
                    getCacheMapView()?.projectColor(model.reportBean.id,Color.BLUE)
                    //改变案件的状态为上传成功
                    model.saveAdduce(newState = 1)
                    onSuccess()
                } else {
                    if (CosChannel.instance.isActivated) {
                        CosChannel.instance.uploads(context, uploadFiles.map {
                            it.path
                        },
                            AdduceReportUploadCallback(model, dialog, uploadFiles,onSuccess,context)
                        )
                    } else {
                        // The coroutine scope is passed on because issueinfoFJUpload is called on
                        // it.
                        uploadMinio(this,model,uploadFiles,dialog,onSuccess,context)
                    }
                }
            }catch (e:Exception){
                // Any exception from collecting or starting the upload leaves the report saved
                // locally with state -1.
                e.printStackTrace()

                toast("上报失败，已经保存本地")
                dialog.dismiss()
                //改变案件的状态为本地签收
                model.saveAdduce(newState = -1)
            }
        }
    }
}

    /**
     * Builds one group of form fields per file and posts them all in one issueinfoFJUpload call.
     * With successPath null each file is attached directly. Otherwise only its remote URL is sent.
     */
    internal suspend fun uploadMinio(scope: CoroutineScope,model: AdduceReportViewModel, uploadFiles: List<MediaFile>, dialog: BubbleDialog, function: () -> Unit, context: Context, successPath: Map<String, String>?=null) {
        try {
            //每个文件一组表单参数
            val data = arrayListOf<HashMap<String, Any?>>()
            // The report id as a string, used to name the upload request.
            val tbbsm="${model.reportBean.id}"
            uploadFiles.forEachIndexed { index, mediaFile ->
                val item = hashMapOf<String, Any?>()
                // The index in every key keeps each file's fields together, so the first file's
                // keys start with mediaList[0].
                item["mediaList[$index].tbbsm"] =model.reportBean.id
                //fjhxz
                item["mediaList[$index].fjhxz"] =mediaFile.fileHash
                //fjmc
                item["mediaList[$index].fjmc"] = mediaFile.name
                //纬度
                item["mediaList[$index].latitude"] =mediaFile.latitude
                //经度
                item["mediaList[$index].longitude"] =mediaFile.longitude
                //媒体类型
                item["mediaList[$index].mediaType"] = when(mediaFile.type){
                    MediaFileType.MEDIA_FILE_TYPE_IMAGE->"image"
                    MediaFileType.MEDIA_FILE_TYPE_VIDEO->"video"
                    else ->{
                        "unknown"
                    }
                }
                //拍摄仰角
                item["mediaList[$index].psfyj"] = "0"
                //拍摄航高角
                item["mediaList[$index].pshgj"] = "0"
                //拍摄角度
                item["mediaList[$index].psjd"] = mediaFile.angle.toInt()
                //拍摄人员
                item["mediaList[$index].psry"] = mediaFile.userName
                //拍摄时间
                item["mediaList[$index].pssj"] = mediaFile.time
                //绑定的请求随机数
                item["mediaList[$index].requestHash"] = mediaFile.requestHash
                //来源
                item["mediaList[$index].source"] = "102"
                item["mediaList[$index].panoramaType"] = mediaFile.panoramaType
                item["mediaList[$index].zsdm"]="4F9DBCFAE97D4A1CBF397B2CB32154F6"
                //行政区代码
                item["mediaList[$index].xzqdm"]=UserInfo.instance.user(context).regionId
                //文件备注
                item["mediaList[$index].remark"]=model.remarkFlow.value ?: ""

                if(successPath==null){
                    item["mediaList[$index].file"]=File(mediaFile.path)
                }else{
                    // successPath is looked up by local path, and a missing entry sends an empty
                    // URL.
                    item["mediaList[$index].fileUrl"]=successPath[mediaFile.path]?:""
                }
                data.add(item)
            }
            val result = scope.issueinfoFJUpload(tbbsm, data)
            // A code of 0 means success, and any other code shows the server message and keeps the
            // report local.
            if(result.code!=0){
                toast(result.msg)
                dialog.dismiss()
                //改变案件的状态为本地签收
                model.saveAdduce(newState = -1)
            }else{

                toast("举证${model.reportBean.polygonCode}\n上报完成")
                //改变多边形颜色
                getCacheMapView()?.projectColor(model.reportBean.id,Color.BLUE)
                //改变案件的状态为上传成功
                model.saveAdduce(newState = 1)
                function()
            }
        }catch (e:Exception){
            e.printStackTrace()

            toast("上报失败，已经保存本地")
            dialog.dismiss()
            //改变案件的状态为本地签收
            model.saveAdduce(newState = -1)
     }

    }

