/*
 * Stand-in for the app's server, which is not part of this project: its in-memory store, loaded from seed.json.
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID

/** A time as the app reads and sends it ("yyyy-MM-dd HH:mm:ss"); [millis] defaults to now. */
fun dateStr(millis: Long = System.currentTimeMillis()): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(millis))

fun newId(): String = UUID.randomUUID().toString().replace("-", "")

/** An account. password is kept in the form the app sends it (the app sends the typed password as is). */
class User(
    var id: String = "",
    var mobile: String = "",
    var password: String = "",
    var username: String = "",
    var realName: String = "",
    var regionId: String = "",
    var deptId: String = "",
    var roleName: String = "",
)

/** A region: value is its code (id), label its name, pid the parent's value ("0" at the top), type its level. */
class Region(
    var value: String = "",
    var label: String = "",
    var pid: String = "0",
    var type: String = "",
)

/**
 * A photo or video in the app's PictureListItem form (panoramaType: 0 全景, 1 利用特征, 2 近景 for evidence). url is
 * absolute, or relative to the server (a stored object: "cos/bucket/<key>"). fields keeps every mediaList[i].* field
 * the app sent with it (tbbsm, fjhxz, fjmc, psry, pssj, psjd, requestHash, source, ...).
 */
class Media(
    var id: String = "",
    var url: String = "",
    var mediaType: String = "image",
    var longitude: String? = null,
    var latitude: String? = null,
    var angle: String? = null,
    var panoramaType: Int = 0,
    var fields: MutableMap<String, String> = mutableMapOf(),
)

/** A patrol scope (巡查范围) of a region; geometry is the plaintext {"geometry":{"coordinates":[polygons]}} (EPSG:4524). */
class Scope(
    var id: String = "",
    var name: String = "",
    var regionId: String = "",
    var geometry: JsonObject = JsonObject(),
    var createTime: String = "",
    var checkin: Int = 0,
    var markDayTime: String? = null,
    var userName: String? = null,
)

/** A patrol track as the app sends it; times as "yyyy-MM-dd HH:mm:ss" (the app sends milliseconds). */
class PatrolPath(
    var id: String = "",
    var userId: String = "",
    var distance: Double? = null,
    var patrolPathJson: String? = null,
    var regionId: String = "",
    var reportRole: String = "",
    var startPatrolTime: String? = null,
    var endPatrolTime: String? = null,
    var location: String? = null,
    var isEnd: Int = 0,
    var createTime: String = "",
)

/** A problem report. status: 0 saved, 1 being handled (after flow/tzxreport/start), 2 done, 3 closed. */
class Report(
    var id: String = "",
    var creatorId: String = "",
    var createTime: String = "",
    var status: Int = 0,
    var geometry: String? = null,
    var problemType: String? = null,
    var area: String? = null,
    var regionId: String = "",
    var regionType: String = "",
    var patrolId: String = "",
    var location: String? = null,
    var relevanceId: String? = null,
    var comments: MutableList<String> = mutableListOf(),
    var mediaList: MutableList<Media> = mutableListOf(),
)

class LatLng(var lat: Double = 0.0, var lng: Double = 0.0)

/** A warning pushed by a camera (deviceId = the camera index code). status: 0 to do, 1 a problem, 2 not a problem. */
class Warning(
    var id: String = "",
    var source: String = "1",
    var deviceId: String? = null,
    var deviceName: String? = null,
    var createTime: String = "",
    var point: LatLng? = null,
    var regionName: String? = null,
    var relevanceId: String? = null,
    var status: Int = 0,
    var mediaList: MutableList<Media> = mutableListOf(),
)

/**
 * An evidence task (issueinfo) of user uid; geometry as a scope's. status: 1 to hand in, 2 handed in, 3 more asked,
 * 4 more handed in, 5 checked.
 */
class Evidence(
    var id: String = "",
    var uid: String = "",
    var polygonCode: String? = null,
    var polygonTypeName: String? = null,
    var geometry: JsonObject? = null,
    var status: Int = 1,
    var createTime: String = "",
    /** when it was first handed in */
    var handInTime: String? = null,
    var opinion: String? = null,
    var remark: String? = "",
    var mediaList: MutableList<Media> = mutableListOf(),
)

class ProblemType(var dictLabel: String = "", var dictValue: String = "")

class AppVersion(var versionCode: Int = 0, var versionName: String = "", var path: String = "", var updatemessage: String = "")

class Notice(var content: String = "", var isPush: Boolean = false)

/** A cloud-analysis task of the GIS task server; coords is the body the app posted, result the analysis JSON. */
class GisTask(
    var id: String = "",
    var uuid: String = "",
    var userid: String = "",
    var type: String = "",
    var status: String = "",
    var coords: String = "",
    var result: String = "",
    var created: String = "",
    var finish: String = "",
)

class Store(
    var users: MutableList<User> = mutableListOf(),
    var regions: MutableList<Region> = mutableListOf(),
    var scopes: MutableList<Scope> = mutableListOf(),
    var patrolPaths: MutableList<PatrolPath> = mutableListOf(),
    var problemTypes: MutableList<ProblemType> = mutableListOf(),
    var reports: MutableList<Report> = mutableListOf(),
    var warnings: MutableList<Warning> = mutableListOf(),
    var evidence: MutableList<Evidence> = mutableListOf(),
    var appVersions: MutableList<AppVersion> = mutableListOf(),
    var notices: MutableList<Notice> = mutableListOf(),
    /** seed objects of the object store: key -> text, or "base64," + the bytes */
    var files: MutableMap<String, String> = mutableMapOf(),
) {
    /** The object store (COS bucket and the files of batchFjUpload): key -> bytes, served at /cos/bucket/<key>. */
    val objects = mutableMapOf<String, ByteArray>()

    /** COS session tokens handed out by sys/oss/upload/temp/conf -> their expiry (epoch seconds) */
    val cosTokens = mutableMapOf<String, Long>()

    /** user id -> the body of the user's last user/uploadLocation ({longitude, latituded, first}) */
    val positions = mutableMapOf<String, JsonObject>()

    val gisTasks = mutableListOf<GisTask>()

    /** token -> user id */
    val tokens = mutableMapOf<String, String>()

    /** mobile -> the last SMS code sent to it */
    val sms = java.util.concurrent.ConcurrentHashMap<String, String>()

    fun user(mobile: String): User? = users.firstOrNull { it.mobile == mobile }

    fun userByToken(token: String): User? = tokens[token]?.let { id -> users.firstOrNull { it.id == id } }

    fun region(value: String): Region? = regions.firstOrNull { it.value == value }

    /** True when region [value] is [ancestor] or lies under it. */
    fun within(value: String, ancestor: String): Boolean {
        var r: Region? = region(value)
        while (r != null) {
            if (r.value == ancestor) return true
            r = region(r.pid)
        }
        return false
    }

    fun newToken(user: User): String = "standin-" + UUID.randomUUID().toString().also { tokens["standin-$it"] = user.id }

    /** "Sends" a 6-digit code: keeps it and writes `SMS <mobile> <code>` to the log. */
    fun sendSms(mobile: String): String {
        val code = (100000..999999).random().toString()
        sms[mobile] = code
        println("SMS $mobile $code")
        return code
    }

    /** True when [code] is the last one sent to [mobile]; a code is used once. */
    fun useSms(mobile: String, code: String): Boolean =
        (code.isNotEmpty() && sms[mobile] == code).also { if (it) sms.remove(mobile) }

    companion object {
        fun load(seed: File): Store = Gson().fromJson(seed.readText(), Store::class.java).apply {
            files.forEach { (key, text) ->
                objects[key] = if (text.startsWith("base64,")) Base64.getDecoder().decode(text.removePrefix("base64,"))
                else text.toByteArray()
            }
        }
    }
}
