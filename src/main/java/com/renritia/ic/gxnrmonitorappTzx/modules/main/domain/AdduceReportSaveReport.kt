package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import com.drake.net.Put
import com.drake.net.cache.CacheMode
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen

import kotlinx.coroutines.CoroutineScope

// Sends the edited remark to the server; the remark is kept locally unless the server answers with an error code.
internal suspend fun AdduceReportViewModel.saveReport(coroutineScope: CoroutineScope) {
    try {
        val data = hashMapOf("id" to reportBean.id, "remark" to remarkFlow.value)
        val updata = coroutineScope.Put<NetBeen<Any>>("/milestone-api/api/issueinfo") {
            setCacheMode(CacheMode.WRITE)
            json(data)
        }.await()
        if (updata.code == 0) {
            toast("举证${reportBean.polygonCode}\n信息更新完成")
        } else {
            toast("信息更新失败")
            // An error code from the server returns here, so the edited remark is not saved
            // locally in that case.
            return
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // A thrown request failure falls through instead of returning, so the remark is still
        // saved locally below.
        toast("信息更新失败")
    }
    saveRemark(remarkFlow.value)
}
