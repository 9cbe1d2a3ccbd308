/*
 * A flow collector that stores each emitted list of media files on the view model's report bean,
 * replacing the earlier list.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import kotlinx.coroutines.flow.FlowCollector

//将收集到的媒体文件写入上报数据
class MediaFilesCollector(private val model: ProblemReportViewModel):FlowCollector<List<MediaFile>>{
    override suspend fun emit(value: List<MediaFile>) {
        model.reportBean.mediaFiles = value
    }
}
