/*
 * Stand-in for the app's server, which is not part of this project: its in-memory store, loaded from seed.json.
 */
package stubs.server

import com.google.gson.Gson
import java.io.File
import java.util.UUID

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
    // the yearly counts of user/yearCount (strings, as the app reads them)
    var patrolCount: String = "0",
    var reportCount: String = "0",
    var evidenceCount: String = "0",
)

/** A region: value is its code (id), label its name, pid the parent's value ("0" at the top), type its level. */
class Region(
    var value: String = "",
    var label: String = "",
    var pid: String = "0",
    var type: String = "",
)

class Store(
    var users: MutableList<User> = mutableListOf(),
    var regions: MutableList<Region> = mutableListOf(),
) {
    /** token -> user id */
    val tokens = mutableMapOf<String, String>()

    /** mobile -> the last SMS code sent to it */
    val sms = java.util.concurrent.ConcurrentHashMap<String, String>()

    fun user(mobile: String): User? = users.firstOrNull { it.mobile == mobile }

    fun userByToken(token: String): User? = tokens[token]?.let { id -> users.firstOrNull { it.id == id } }

    fun region(value: String): Region? = regions.firstOrNull { it.value == value }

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
        fun load(seed: File): Store = Gson().fromJson(seed.readText(), Store::class.java)
    }
}
