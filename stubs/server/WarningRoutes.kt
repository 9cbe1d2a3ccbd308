/*
 * Stand-in for the app's server, which is not part of this project: camera warnings (modules/main/data
 * WarningBeen, WarningList; net/Api.kt listWarnings, net/ApiKt.kt noWarnings, noWarningsCount).
 */
package stubs.server

private const val API = "/milestone-api/api"

/** A warning as the app's WarningBeen reads it (deviceId is the camera index code). */
fun StandinServer.answer(warning: Warning) = mapOf(
    "id" to warning.id, "deviceId" to warning.deviceId, "deviceName" to warning.deviceName,
    "createTime" to warning.createTime, "point" to warning.point, "regionName" to warning.regionName,
    "relevanceId" to warning.relevanceId, "status" to warning.status, "mediaList" to warning.mediaList.map { answer(it) },
)

private fun Req.warnings(store: Store, todo: Boolean) = store.warnings
    .filter { it.source == (query["source"] ?: "1") && (it.status == 0) == todo }.sortedByDescending { it.createTime }

fun StandinServer.warningRoutes() {
    // ?page&limit&order&orderField&source=1: WarningList {total, list[WarningBeen]}; todo = status 0, done = the rest
    authed("GET", "$API/push/todo/page") { req, _ -> ok(req.page(req.warnings(store, true)) { answer(it) }) }
    authed("GET", "$API/push/done/page") { req, _ -> ok(req.page(req.warnings(store, false)) { answer(it) }) }
    // the number of warnings to do, as a string
    authed("GET", "$API/push/todo/count") { req, _ -> ok(req.warnings(store, true).size.toString()) }
    // {id}: the warning is not a problem (status 2)
    authed("POST", "$API/push/isNotProblem") { req, _ ->
        val warning = store.warnings.firstOrNull { it.id == req.str("id") } ?: return@authed fail(CODE_BAD_REQUEST, "预警不存在")
        warning.status = 2
        ok(msg = "已忽略")
    }
}
