/*
 * Stand-in for the app's server, which is not part of this project: evidence tasks (issueinfo) and what is handed
 * in for them (modules/main/data AdduceBean, AdduceList; net/Api.kt listCurrentIssue, issueinfoFJUpload;
 * modules/main/domain SaveAndUpload, AdduceReportSaveReport).
 */
package stubs.server

private const val API = "/milestone-api/api"

/** A task as the app's AdduceBean reads it; its geometry is plaintext ({"geometry":{"coordinates":...}}, EPSG:4524). */
fun StandinServer.answer(task: Evidence) = mapOf(
    "id" to task.id, "geometry" to task.geometry?.toString(), "createTime" to task.createTime, "status" to task.status,
    "mediaList" to task.mediaList.map { answer(it) }, "opinion" to task.opinion, "polygonTypeName" to task.polygonTypeName,
    "remark" to task.remark, "polygonCode" to task.polygonCode,
)

/** The task statuses of each evidenceStatus (the app's tabs 待举证 / 已举证 / 已审核). */
private val tabs = mapOf(0 to setOf(1, 3), 1 to setOf(2, 4), 2 to setOf(5))

fun StandinServer.evidenceRoutes() {
    // ?page&limit&evidenceStatus=0|1|2&order&orderField&uid: AdduceList {total, list[AdduceBean]}
    authed("GET", "$API/issueinfo/page") { req, user ->
        val statuses = tabs[req.query["evidenceStatus"]?.toIntOrNull() ?: 0].orEmpty()
        val uid = req.query["uid"].orEmpty().ifEmpty { user.id }
        ok(req.page(store.evidence.filter { it.uid == uid && it.status in statuses }.sortedByDescending { it.createTime }) {
            answer(it)
        })
    }
    authed("GET", "$API/issueinfo/{id}") { req, _ ->
        store.evidence.firstOrNull { it.id == req.params["id"] }?.let { ok(answer(it)) } ?: fail(CODE_BAD_REQUEST, "举证任务不存在")
    }
    // multipart (or form) mediaList[i].* with panoramaType 0 全景 / 1 利用特征 / 2 近景: hands the task in.
    // List<OSSBean>
    authed("POST", "$API/issueinfo/batchFjUpload/{id}") { req, _ ->
        val task = store.evidence.firstOrNull { it.id == req.params["id"] } ?: return@authed fail(CODE_BAD_REQUEST, "举证任务不存在")
        val media = req.uploadedMedia(store, task.id)
        task.mediaList += media
        if (task.status == 1) task.handInTime = dateStr()
        if (task.status == 1 || task.status == 3) task.status += 1
        ok(ossBeans(media))
    }
    // {id, remark}
    authed("PUT", "$API/issueinfo") { req, _ ->
        val task = store.evidence.firstOrNull { it.id == req.str("id") } ?: return@authed fail(CODE_BAD_REQUEST, "举证任务不存在")
        task.remark = req.str("remark")
        ok()
    }
}
