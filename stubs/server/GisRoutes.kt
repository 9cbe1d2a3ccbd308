/*
 * Stand-in for the GIS task server (https://gis-server.example/gis/api/gislet/task/result) and its image host
 * (http://imagehost.example/), outside servers that are not part of this project; both are served by this same
 * server. The code's addresses stay: a run points those host names at it by settings, e.g. an OkHttp interceptor
 * on NetConfig.okHttpClient and on Coil's ImageLoader that sends them to http://127.0.0.1:<port> (as the tests in
 * modules/map do; the GIS address is https, so a hosts file alone does not reach this plain-HTTP server).
 * They answer in their own JSON, not in {code, msg, data}: the app reads CloudAnalystRet {id} and AnalystInfo
 * (modules/map/domain/CloudQueryViewModel.kt) directly, and CloudQueryRetActivivty reads result {img{<output>{name:
 * image path}}, feature{<output>[{summary[..]}]}} and coords {geo[{geometry}]}. A task's result is computed from
 * the plot sent: its area (m², EPSG:4524), named by the plot's attributes; the image is the plot's outline.
 */
package stubs.server

import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.SpatialReference
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.awt.BasicStroke
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Locale
import javax.imageio.ImageIO
import kotlin.math.abs

private const val TASKS = "/gis/api/gislet/task/result"

/** The outputs the app shows (LoaclCloudAnalystRet.share()). */
private val outputs = listOf("dltbsd", "ydsp", "JBNTBHTB2017_B")

/** The plot's polygon in EPSG:4524 (a geometry without a reference is taken as longitude/latitude). */
private fun plot(geometryJson: String): Polygon {
    val geometry = Geometry.fromJson(geometryJson)
    val sr = geometry.spatialReference ?: return plot(
        JsonParser.parseString(geometryJson).asJsonObject.apply { add("spatialReference", JsonParser.parseString("""{"wkid":4490}""")) }.toString()
    )
    return (if (sr.wkid == 4524) geometry else GeometryEngine.project(geometry, SpatialReference.create(4524))) as Polygon
}

private fun outline(polygon: Polygon): ByteArray {
    val image = BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB)
    val e = polygon.extent
    val scale = 216 / maxOf(e.width, e.height, 1e-9)
    image.createGraphics().apply {
        color = Color.WHITE
        fillRect(0, 0, 256, 256)
        color = Color.RED
        stroke = BasicStroke(3f)
        JsonParser.parseString(polygon.toJson()).asJsonObject.getAsJsonArray("rings").forEach { ring ->
            val points = ring.asJsonArray.map { it.asJsonArray[0].asDouble to it.asJsonArray[1].asDouble }
            val xs = points.map { (20 + (it.first - e.xMin) * scale).toInt() }.toIntArray()
            val ys = points.map { (236 - (it.second - e.yMin) * scale).toInt() }.toIntArray()
            drawPolygon(xs, ys, xs.size)
        }
        dispose()
    }
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

fun StandinServer.gisRoutes() {
    // ?userid&classify&token, {geo[{geometry (esri JSON), attributes{DKBH, DKMC}}], extdata}: CloudAnalystRet {id}
    route("POST", TASKS) { req ->
        val id = newId()
        val geo = req.json.getAsJsonArray("geo")
        val img = outputs.associateWith { out -> (0 until geo.size()).associate { "${it + 1}" to "gis/img/$id/$it/$out.png" } }
        val feature = outputs.associateWith {
            listOf(mapOf("summary" to geo.map { g ->
                val attributes = g.asJsonObject.getAsJsonObject("attributes")
                val name = attributes?.get("DKMC")?.asString.orEmpty()
                val area = abs(GeometryEngine.area(plot(g.asJsonObject["geometry"].toString())))
                mapOf("DLMC" to name, "XMMC" to name, "DLBM" to attributes?.get("DKBH")?.asString.orEmpty(),
                    "SUM_ClipArea" to "%.2f".format(Locale.ROOT, area))
            }))
        }
        val now = dateStr()
        store.gisTasks += GisTask(
            id = id, uuid = geo.firstOrNull()?.asJsonObject?.getAsJsonObject("attributes")?.get("DKBH")?.asString.orEmpty(),
            userid = req.query["userid"].orEmpty(), type = req.query["classify"].orEmpty(), status = "finish",
            coords = req.json.toString(), result = Gson().toJson(mapOf("img" to img, "feature" to feature)),
            created = now, finish = now,
        )
        raw(Gson().toJson(mapOf("id" to id)).toByteArray())
    }
    // ?id=: AnalystInfo {id, uuid, status, finish, thumbnail, userid, type, coords, result, created}
    route("GET", TASKS) { req ->
        store.gisTasks.firstOrNull { it.id == req.query["id"] }?.let { t ->
            raw(Gson().toJson(mapOf(
                "id" to t.id, "uuid" to t.uuid, "status" to t.status, "finish" to t.finish,
                "thumbnail" to "gis/img/${t.id}/0/${outputs[0]}.png", "userid" to t.userid, "type" to t.type,
                "coords" to t.coords, "result" to t.result, "created" to t.created,
            )).toByteArray())
        } ?: raw("""{"code":"404","msg":"no task"}""".toByteArray(), status = 404)
    }
    // the image host: the outline of plot <n> of a task
    route("GET", "/gis/img/{id}/{n}/{name}") { req ->
        val task = store.gisTasks.firstOrNull { it.id == req.params["id"] }
        val geo = task?.let { JsonParser.parseString(it.coords).asJsonObject.getAsJsonArray("geo") }
        val n = req.params["n"]!!.toIntOrNull() ?: -1
        if (geo == null || n !in 0 until geo.size()) raw("no image".toByteArray(), "text/plain", 404)
        else raw(outline(plot(geo[n].asJsonObject["geometry"].toString())), "image/png")
    }
}
