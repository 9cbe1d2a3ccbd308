/*
 * Applies a loaded report response to the view model. It stops pending jobs and makes the bean the
 * current report. It then pushes the bean's media lists and remark into the UI flows and refills
 * the form.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean

internal class AdduceLoadedHandler(private val viewModel: AdduceReportViewModel) :
    (NetBeen<AdduceBean>) -> Unit {
    override fun invoke(newAdduce: NetBeen<AdduceBean>) {
        // When the data is null nothing happens, so the previous report and its jobs stay in
        // place.
        newAdduce.data?.apply {
            //拿到数据清除之前缓存的
            viewModel.mediaFilesMergeJob?.cancel()
            viewModel.anglesRedrawJob?.cancel()
            //映射地图对应关系
            mapPictureList()
            viewModel.reportBean = this
            //绑定UI
            viewModel.mediaFilesQJFlow.value = viewModel.reportBean.mediaFilesQJ
            viewModel.mediaFilesJJFlow.value = viewModel.reportBean.mediaFilesJJ
            viewModel.mediaFilesLYTZFlow.value = viewModel.reportBean.mediaFilesLYTZ
            viewModel.remarkFlow.value = viewModel.reportBean.remark
            // This is a fresh timestamp on each load, so the value changes every time.
            viewModel.polygonCodeFlow.value = System.currentTimeMillis()
            viewModel.fillData()
        }
    }
}
