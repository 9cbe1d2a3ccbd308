/*
 * Extension functions convert records between the screen and network beans and the database
 * entities: ReportBean to Problem and back, and Adduce to AdduceBean. Fields that have no column
 * of their own are stored as JSON strings in extend and mediaFilesJson, which Gson writes and
 * reads. Dates are converted between string and Long form with toDateLong and toDateStr.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitor.corelibrary.comm.toDateLong
import com.renritia.ic.gxnrmonitor.corelibrary.comm.toDateStr
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.Adduce
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.Problem

/**
 * area falls back to "0" when mapBean has no yswtfwmj value. onlineId takes the bean's id.
 * updateTime is stamped with the current clock rather than copied from the bean.
 */
fun ReportBean.toProblem(): Problem {
    return Problem(
        onlineId = this.id,
        area = this.mapBean.yswtfwmj ?: "0",
        patrolPathId = this.patrolPathId,

        dictLabel = this.selectProblem.dictLabel,
        dictValue = this.selectProblem.dictValue,
        mediaFilesJson = this.toMediaFilesJson(),
        createTime = this.createTime.toDateLong(),
        updateTime = System.currentTimeMillis(),
        geometryJson = this.mapBean.geometryJson,
        extend = Gson().toJson(this.initProblemExtend())
    )
}

/**
 * The extend JSON is read as a map, taking "relevanceId" and "location". problemName reuses
 * dictLabel, and geometryJson fills both the field and mapBean.
 */
fun Problem.toReportBean(): ReportBean{
    return ReportBean(
        this.onlineId,
        this.createTime.toDateStr(),
        this.state,
        this.geometryJson,
        this.dictValue,
        this.dictLabel,
        this.area,
        problemName = this.dictLabel,
        relevanceId = Gson().fromJson(this.extend,HashMap::class.java)?.get("relevanceId") as String?,
        location = Gson().fromJson(this.extend,HashMap::class.java)?.get("location") as String?,
        mapBean =  MapBean(this.geometryJson,this.area),
        mediaFiles = Gson().fromJson(this.mediaFilesJson,object : TypeToken<List<MediaFile>>() {}.type)
    )
}


fun Adduce.toAdduceBean(): AdduceBean{
    // geometry is filled from geometryJson. remark comes from the extend key "remark" and
    // falls back to "" when absent.
    val bean = AdduceBean(
        id = this.onlineId,
        geometry = this.geometryJson,
        createTime = this.createTime.toDateStr(),
        status = this.state,
        remark = Gson().fromJson(this.extend,HashMap::class.java)?.get("remark") as String? ?: ""
    )
    // mediaFilesJson must hold one AdduceFiles object, because files is read with no null check;
    // its three media lists are then copied onto the bean.
    val files = Gson().fromJson(this.mediaFilesJson,AdduceBean.AdduceFiles::class.java)
    bean.mediaFilesQJ = files.mediaFilesQJ
    bean.mediaFilesJJ = files.mediaFilesJJ
    bean.mediaFilesLYTZ = files.mediaFilesLYTZ
    return bean
}
