/*
 * Saves the remark as JSON in the local adduce record matched by reportBean.id, creating that
 * record from reportBean when none exists.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import com.google.gson.Gson
import com.renritia.ic.gxnrmonitorappTzx.data.db.getDB

/**
 * 保存备注
 */
suspend fun AdduceReportViewModel.saveRemark(newRemark: String?) {
    val extend = hashMapOf<String, String>().apply {
        this["remark"] = newRemark ?: ""
    }
    getDB()?.adduceDao()?.let { adduceDao ->
        val entity = adduceDao.findByOnlineId(reportBean.id)
        if (entity == null) {
            getDB()?.adduceDao()?.insert(reportBean.toAdduce().apply {
                this.extend = Gson().toJson(extend)
            })
        }else{
            // The whole extend JSON is replaced, so keys other than remark do not survive.
            getDB()?.adduceDao()?.update(entity.apply {
                this.extend = Gson().toJson(extend)
            })
        }
    }
}
