/*
 * Stand-in for the app's server (/milestone-api/...), which is not part of this project.
 * A small HTTP server on 127.0.0.1 that keeps its store in memory (loaded from seed.json beside this file) and
 * answers in the app's {code, msg, data} form; code 0 is success. Endpoints live in a route table: each area adds
 * its routes with an extension like accountRoutes() (AccountRoutes.kt) called from init below.
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

/** A setting: the system property [name], else the environment variable [name], else [default]. */
fun setting(name: String, default: String): String = System.getProperty(name) ?: System.getenv(name) ?: default

/** One request: path parameters ({name} segments of the route), query, headers, and the body (JSON or raw bytes). */
class Req(
    val method: String,
    val path: String,
    val params: Map<String, String>,
    val query: Map<String, String>,
    val headers: Headers,
    val bytes: ByteArray,
    private val store: Store,
) {
    val json: JsonObject by lazy {
        runCatching { JsonParser.parseString(String(bytes)).asJsonObject }.getOrNull() ?: JsonObject()
    }

    /** A body field as a string ("" when absent or null). */
    fun str(name: String): String = json.get(name)?.takeUnless { it.isJsonNull }?.asString ?: ""

    /** The JWT the app sends in header `token`. */
    val token: String get() = headers.getFirst("token") ?: ""

    /** The signed-in user of this request's token, or null. */
    val user: User? get() = store.userByToken(token)
}

/** The answer: serialized as {code, msg, data}, or, when [raw] is set, those bytes as they are with HTTP [status]. */
class Reply(val code: Int, val msg: String, val data: Any? = null, val raw: ByteArray? = null,
            val type: String = "application/json;charset=UTF-8", val status: Int = 200)

fun ok(data: Any? = null, msg: String = "success") = Reply(0, msg, data)
fun fail(code: Int, msg: String) = Reply(code, msg)

/** An answer that is not in the {code, msg, data} form: a file, or an outside server's own JSON. */
fun raw(bytes: ByteArray, type: String = "application/json;charset=UTF-8", status: Int = 200) =
    Reply(if (status == 200) 0 else status, "", raw = bytes, type = type, status = status)

/** One page of [items] for the query's page (from 1) and limit (default 10), as the app's lists read it: {total, list}. */
fun <T> Req.page(items: List<T>, answer: (T) -> Any?): Map<String, Any?> {
    val limit = query["limit"]?.toIntOrNull() ?: 10
    val page = query["page"]?.toIntOrNull() ?: 1
    return mapOf("total" to items.size, "list" to items.drop((page - 1) * limit).take(limit).map(answer))
}

const val CODE_REFUSED = 10004
const val CODE_NO_TOKEN = 401
const val CODE_BAD_REQUEST = 400

/** The seed file is the setting STANDIN_SEED, else stubs/server/seed.json (relative to the project folder). */
class StandinServer(seed: File = File(setting("STANDIN_SEED", "stubs/server/seed.json"))) {
    val store = Store.load(seed)
    private val gson = Gson()
    private val routes = mutableListOf<Triple<String, List<String>, (Req) -> Reply>>()
    private var http: HttpServer? = null

    init {
        accountRoutes()
        appRoutes()
        patrolRoutes()
        reportRoutes()
        warningRoutes()
        evidenceRoutes()
        storageRoutes()
        gisRoutes()
        cameraRoutes()
    }

    /**
     * Adds a route; path segments written {name} match any one segment and land in req.params. A last segment `**`
     * matches the rest of the path (one segment or more), which lands in req.params["**"].
     */
    fun route(method: String, path: String, handler: (Req) -> Reply) {
        routes += Triple(method, path.trim('/').split('/'), handler)
    }

    /** A route that needs a valid token; without one it answers code 401. */
    fun authed(method: String, path: String, handler: (Req, User) -> Reply) =
        route(method, path) { req -> req.user?.let { handler(req, it) } ?: fail(CODE_NO_TOKEN, "登录已过期，请重新登录") }

    /** Starts on 127.0.0.1:[port] (0 picks a free port; read it from [port] afterwards). */
    fun start(port: Int = 0): StandinServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { ex -> ex.use { answer(it) } }
        server.start()
        http = server
        return this
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    val port: Int get() = http?.address?.port ?: -1

    /** The base URL for NetConfig.host. */
    val url: String get() = "http://127.0.0.1:$port"

    /** The last SMS code "sent" to [mobile], or null. */
    fun lastSms(mobile: String): String? = store.sms[mobile]

    private fun answer(ex: HttpExchange) {
        val method = ex.requestMethod
        val path = ex.requestURI.path
        val bytes = ex.requestBody.readBytes()
        val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "")
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val segments = path.trim('/').split('/')
        var params: Map<String, String> = emptyMap()
        val handler = routes.firstOrNull { (m, pattern, _) ->
            val rest = pattern.last() == "**"
            val fixed = if (rest) pattern.size - 1 else pattern.size
            m == method && (if (rest) segments.size > fixed else segments.size == fixed) && (0 until fixed).all { i ->
                pattern[i] == segments[i] || (pattern[i].startsWith("{") && pattern[i].endsWith("}"))
            }.also { matched ->
                if (matched) params = (0 until fixed).filter { pattern[it].startsWith("{") }
                    .associate { pattern[it].trim('{', '}') to segments[it] } +
                    (if (rest) mapOf("**" to segments.drop(fixed).joinToString("/")) else emptyMap())
            }
        }?.third
        val reply = synchronized(store) {
            if (handler == null) null
            else runCatching { handler(Req(method, path, params, query, ex.requestHeaders, bytes, store)) }
                .getOrElse { fail(500, it.toString()) }
        }
        println("HTTP $method $path -> ${reply?.run { if (raw != null) "raw $status" else "$code" } ?: 404}")
        val body = if (reply == null) """{"code":404,"msg":"no route $method $path"}"""
        else gson.toJson(mapOf("code" to reply.code, "msg" to reply.msg, "data" to reply.data))
        val out = reply?.raw ?: body.toByteArray()
        ex.responseHeaders.add("Content-Type", reply?.type ?: "application/json;charset=UTF-8")
        ex.sendResponseHeaders(if (reply == null) 404 else reply.status, out.size.toLong())
        ex.responseBody.write(out)
    }
}

/** Starts the stand-in on 127.0.0.1 at port STANDIN_PORT (system property or environment; default 8080). */
fun main() {
    val server = StandinServer().start(setting("STANDIN_PORT", "8080").toInt())
    println("Stand-in server at ${server.url}")
}
