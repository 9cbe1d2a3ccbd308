package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.cache.CacheMode
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import com.renritia.ic.gxnrmonitor.corelibrary.net.easyNet
import com.renritia.ic.gxnrmonitor.corelibrary.net.easyUpdate
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.OSSBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean
import kotlinx.coroutines.CoroutineScope

// 上报流程发起
suspend inline fun CoroutineScope.reportFlowStart(
    id: String,
): NetBeen<Any> = easyNet(
    "/milestone-api/flow/tzxreport/start",
    hashMapOf("id" to id),
    CacheMode.WRITE,
    NetMethod.POST,
)

// 上传事件附件
suspend inline fun CoroutineScope.reportFJUpload(
    reportId: String,
    body: List<HashMap<String, Any?>>? = null,
): NetBeen<List<OSSBean>> = easyUpdate(
    "/milestone-api/api/report/batchFjUpload/${reportId}",
    body,
)

// 提交事件上报
suspend inline fun CoroutineScope.issue(
    body: HashMap<String, Any?>,
): NetBeen<ReportBean> = easyNet(
    "/milestone-api/api/issueinfo",
    body,
    CacheMode.WRITE,
    NetMethod.PUT,
)

// 上传问题附件
suspend inline fun CoroutineScope.issueinfoFJUpload(
    reportId: String,
    body: List<HashMap<String, Any?>>? = null,
): NetBeen<List<OSSBean>> = easyUpdate(
    "/milestone-api/api/issueinfo/batchFjUpload/${reportId}",
    body,
)
