/*
 * Stand-in for the app's server, which is not part of this project: problem types and problem reports with their
 * media (modules/main/data ProblemTypeBeen, ProblemList, ReportBean, PictureListItem, OSSBean; net/Api.kt;
 * modules/main/domain ProblemReportSubmit, ReportSubmit).
 */
package stubs.server

private const val API = "/milestone-api/api"

/** A report as the app's ReportBean reads it. */
fun StandinServer.answer(report: Report): Map<String, Any?> {
    val type = store.problemTypes.firstOrNull { it.dictValue == report.problemType }?.dictLabel.orEmpty()
    return mapOf(
        "id" to report.id, "createTime" to report.createTime, "status" to report.status, "geometry" to report.geometry,
        "problemType" to report.problemType, "problemTypeStr" to type, "problemName" to type, "area" to report.area,
        "mediaList" to report.mediaList.map { answer(it) }, "historicTaskList" to report.comments.map { mapOf("comment" to it) },
        "relevanceId" to report.relevanceId, "location" to report.location,
    )
}

/** Stores or updates the report of a saveOrUpdate body {id, area, creatorId, problemType, regionId, regionType, geometry, patrolId, location}. */
private fun StandinServer.saveReport(req: Req, user: User): Report {
    val id = req.str("id").ifEmpty { newId() }
    val report = store.reports.firstOrNull { it.id == id }
        ?: Report(id = id, createTime = dateStr()).also { store.reports += it }
    report.creatorId = req.str("creatorId").ifEmpty { user.id }
    report.area = req.str("area")
    report.problemType = req.str("problemType")
    report.regionId = req.str("regionId")
    report.regionType = req.str("regionType")
    report.geometry = req.str("geometry")
    report.patrolId = req.str("patrolId")
    report.location = req.str("location")
    return report
}

fun StandinServer.reportRoutes() {
    // ProblemTypeBeen {dictType, dataList[{dictLabel, dictValue}], dataDist{value: label}}
    route("GET", "$API/report/problemTypeList") { _ ->
        ok(mapOf(
            "dictType" to "problem_type",
            "dataList" to store.problemTypes.map { mapOf("dictLabel" to it.dictLabel, "dictValue" to it.dictValue) },
            "dataDist" to store.problemTypes.associate { it.dictValue to it.dictLabel },
        ))
    }
    // ?page&limit&problemStatus&uid: ProblemList {total, list[ReportBean]}; problemStatus 0 lists the reports in hand
    // (status 0 and 1), 2 and 3 those with that status
    authed("GET", "$API/report/page") { req, user ->
        val status = req.query["problemStatus"]?.toIntOrNull() ?: 0
        val uid = req.query["uid"].orEmpty().ifEmpty { user.id }
        ok(req.page(store.reports.filter { it.creatorId == uid && (if (status == 0) it.status <= 1 else it.status == status) }
            .sortedByDescending { it.createTime }) { answer(it) })
    }
    authed("GET", "$API/report/{id}") { req, _ ->
        store.reports.firstOrNull { it.id == req.params["id"] }?.let { ok(answer(it)) } ?: fail(CODE_BAD_REQUEST, "问题不存在")
    }
    // ReportBean of the stored report (data.id is the id the app sent)
    authed("POST", "$API/report/saveOrUpdate") { req, user -> ok(answer(saveReport(req, user))) }
    // the same with pushId: the warning it comes from becomes a problem linked to this report
    authed("POST", "$API/push/saveOrUpdatePush") { req, user ->
        val warning = store.warnings.firstOrNull { it.id == req.str("pushId") } ?: return@authed fail(CODE_BAD_REQUEST, "预警不存在")
        val report = saveReport(req, user)
        report.relevanceId = warning.id
        warning.status = 1
        warning.relevanceId = report.id
        ok(answer(report))
    }
    // multipart (or form) mediaList[i].*: List<OSSBean>
    authed("POST", "$API/report/batchFjUpload/{id}") { req, _ ->
        val report = store.reports.firstOrNull { it.id == req.params["id"] } ?: return@authed fail(CODE_BAD_REQUEST, "问题不存在")
        val media = req.uploadedMedia(store, report.id)
        report.mediaList += media
        ok(ossBeans(media))
    }
    // {id}: starts the report's handling (status 0 -> 1)
    authed("POST", "/milestone-api/flow/tzxreport/start") { req, _ ->
        val report = store.reports.firstOrNull { it.id == req.str("id") } ?: return@authed fail(CODE_BAD_REQUEST, "问题不存在")
        if (report.status == 0) report.status = 1
        ok()
    }
}
