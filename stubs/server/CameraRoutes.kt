/*
 * Stand-in for the app's server, which is not part of this project: the camera endpoints behind the live preview
 * (net/Api.kt getPreviewUrl and control, called from comm/EventBusHandler.kt). A camera's stream address is made
 * from its cameraIndexCode; PTZ commands are checked and kept in order, to be read back from ptzCommands.
 */
package stubs.server

import java.util.Collections
import java.util.WeakHashMap

private const val CAMERA = "/milestone-api/api/camera/hikvision"

private val PTZ_COMMANDS = setOf(
    "LEFT", "RIGHT", "UP", "DOWN", "LEFT_UP", "LEFT_DOWN", "RIGHT_UP", "RIGHT_DOWN",
    "ZOOM_IN", "ZOOM_OUT", "FOCUS_NEAR", "FOCUS_FAR", "IRIS_ENLARGE", "IRIS_REDUCE",
)

private val ptzLogs = Collections.synchronizedMap(WeakHashMap<StandinServer, MutableList<Map<String, String>>>())

/** The PTZ commands received, oldest first: {cameraIndexCode, command, action, speed}. */
val StandinServer.ptzCommands: MutableList<Map<String, String>>
    get() = ptzLogs.getOrPut(this) { Collections.synchronizedList(mutableListOf()) }

fun StandinServer.cameraRoutes() {
    // {cameraIndexCode} -> data PreviewUrls {url}
    route("POST", "$CAMERA/getPreviewUrls") { req ->
        val code = req.str("cameraIndexCode")
        if (code.isBlank()) fail(CODE_BAD_REQUEST, "监控点编号为空")
        else ok(mapOf("url" to "rtsp://127.0.0.1:554/openUrl/$code"))
    }
    // {cameraIndexCode, command, action (0 start, 1 stop), speed} -> data "" (the app shows a toast for other data)
    route("POST", "$CAMERA/controlPTZ") { req ->
        val command = mapOf(
            "cameraIndexCode" to req.str("cameraIndexCode"), "command" to req.str("command"),
            "action" to req.str("action"), "speed" to req.str("speed"),
        )
        when {
            command.getValue("cameraIndexCode").isBlank() -> fail(CODE_BAD_REQUEST, "监控点编号为空")
            command.getValue("command") !in PTZ_COMMANDS -> fail(CODE_BAD_REQUEST, "不支持的云台命令")
            command.getValue("action") !in setOf("0", "1") -> fail(CODE_BAD_REQUEST, "action 须为 0 或 1")
            else -> ok("").also { ptzCommands += command }
        }
    }
}
