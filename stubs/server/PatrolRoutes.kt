/*
 * Stand-in for the app's server, which is not part of this project: patrol scopes, clock-in and patrol tracks
 * (modules/main/data PatrolscopeBean, ClockInList, PatrolpathRet; modules/inspection/data PatrolPathRecord).
 * A scope's geometry is answered SM4-CBC encrypted (PKCS7, Base64), keyed by the environment variable
 * JCY_HINT_PCODE (16 characters; the same bytes are the IV), which the app's SM4Utils decrypts with the key
 * JcyBridge().hintPCode() reads from that same setting.
 */
package stubs.server

import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.google.gson.JsonObject
import org.bouncycastle.crypto.engines.SM4Engine
import org.bouncycastle.crypto.modes.CBCBlockCipher
import org.bouncycastle.crypto.paddings.PKCS7Padding
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.crypto.params.ParametersWithIV
import java.util.Base64

private const val API = "/milestone-api/api"

fun encryptGeometry(plain: String): String {
    val key = (System.getenv("JCY_HINT_PCODE") ?: "").toByteArray()
    require(key.size == 16) { "JCY_HINT_PCODE must hold 16 characters" }
    val cipher = PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(SM4Engine()), PKCS7Padding())
    cipher.init(true, ParametersWithIV(KeyParameter(key), key))
    val input = plain.toByteArray()
    val out = ByteArray(cipher.getOutputSize(input.size))
    val n = cipher.processBytes(input, 0, input.size, out, 0)
    return Base64.getEncoder().encodeToString(out.copyOf(n + cipher.doFinal(out, n)))
}

private fun answer(scope: Scope) = mapOf(
    "id" to scope.id, "name" to scope.name, "createTime" to scope.createTime, "geometry" to encryptGeometry(scope.geometry.toString()),
    "checkin" to scope.checkin, "markDayTime" to scope.markDayTime, "userName" to scope.userName,
)

/** True when the point (x, y) lies inside a polygon of the plaintext geometry (even-odd over all rings). */
private fun contains(geometry: JsonObject, x: Double, y: Double): Boolean =
    geometry["geometry"].asJsonObject["coordinates"].asJsonArray.any { polygon ->
        polygon.asJsonArray.count { ring ->
            val p = ring.asJsonArray.map { it.asJsonArray[0].asDouble to it.asJsonArray[1].asDouble }
            p.indices.count { i ->
                val (x1, y1) = p[i]
                val (x2, y2) = p[(i + 1) % p.size]
                (y1 > y) != (y2 > y) && x < x1 + (y - y1) * (x2 - x1) / (y2 - y1)
            } % 2 == 1
        } % 2 == 1
    }

/** "yyyy-MM-dd HH:mm:ss" of a time the app sends in milliseconds (0 or none: not yet). */
private fun Req.time(name: String): String? =
    str(name).let { v -> v.toDoubleOrNull()?.toLong()?.let { if (it > 0) dateStr(it) else null } ?: v.ifEmpty { null } }

fun StandinServer.patrolRoutes() {
    // ?page&limit&checkin=0|1&regionType: ClockInList {total, list[PatrolscopeBean]} of the user's region
    authed("GET", "$API/patrolscope/page") { req, user ->
        val checkin = req.query["checkin"]?.toIntOrNull()
        val scopes = store.scopes.filter { store.within(it.regionId, user.regionId) && (checkin == null || it.checkin == checkin) }
        ok(req.page(scopes) { answer(it) })
    }
    // List<PatrolscopeBean>: the scopes of a region and the regions under it
    authed("GET", "$API/patrolscope/{regionId}") { req, _ ->
        ok(store.scopes.filter { store.within(it.regionId, req.params["regionId"]!!) }.map { answer(it) })
    }
    // {lon, lat} (WGS-84): the scopes of the region of the scope that holds the point
    authed("POST", "$API/patrolscope/geocoder") { req, _ ->
        val at = GeometryEngine.project(
            Point(req.str("lon").toDouble(), req.str("lat").toDouble(), SpatialReference.create(4326)),
            SpatialReference.create(4524)
        ) as Point
        val regions = store.scopes.filter { contains(it.geometry, at.x, at.y) }.map { it.regionId }.toSet()
        ok(store.scopes.filter { it.regionId in regions }.map { answer(it) })
    }
    // {}: clocks the user in at the scope
    authed("POST", "$API/punchCard/{id}") { req, user ->
        val scope = store.scopes.firstOrNull { it.id == req.params["id"] } ?: return@authed fail(CODE_BAD_REQUEST, "巡查范围不存在")
        scope.checkin = 1
        scope.markDayTime = dateStr()
        scope.userName = user.realName
        ok(msg = "打卡成功")
    }
    // {id, distance, clientId, patrolPathJson, regionId, reportRole, startPatrolTime, endPatrolTime (ms), location,
    // isEnd 0|1, isDel "-1"} stores or updates the track; {id, isDel "1"} deletes it. PatrolpathRet {id}
    authed("POST", "$API/patrolpath/saveOrUpdate") { req, user ->
        val id = req.str("id").ifEmpty { newId() }
        if (req.str("isDel") == "1") {
            store.patrolPaths.removeAll { it.id == id }
            return@authed ok(mapOf("id" to id), "删除成功")
        }
        val path = store.patrolPaths.firstOrNull { it.id == id }
            ?: PatrolPath(id = id, userId = user.id, createTime = dateStr()).also { store.patrolPaths += it }
        path.distance = req.str("distance").toDoubleOrNull()
        path.patrolPathJson = req.str("patrolPathJson")
        path.regionId = req.str("regionId")
        path.reportRole = req.str("reportRole")
        path.startPatrolTime = req.time("startPatrolTime")
        path.endPatrolTime = req.time("endPatrolTime")
        path.location = req.str("location")
        path.isEnd = req.str("isEnd").toDoubleOrNull()?.toInt() ?: 0
        ok(mapOf("id" to id))
    }
    // ?page&limit&order=desc&orderField=create_time: PatrolPathRecord {total, list[...]} of the user's tracks
    authed("GET", "$API/patrolpath/list") { req, user ->
        ok(req.page(store.patrolPaths.filter { it.userId == user.id }.sortedByDescending { it.createTime }) { p ->
            mapOf(
                "id" to p.id, "startPatrolTime" to p.startPatrolTime, "endPatrolTime" to p.endPatrolTime,
                "distance" to p.distance, "location" to p.location, "patrolPathJson" to p.patrolPathJson,
                "problemCount" to store.reports.count { it.patrolId == p.id },
            )
        })
    }
}
