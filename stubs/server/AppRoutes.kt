/*
 * Stand-in for the app's server, which is not part of this project: the notice, the app versions, the last
 * position of a user and account deletion (modules/setting/data, net/Api.kt, service/LocationService).
 */
package stubs.server

private const val API = "/milestone-api/api"

fun StandinServer.appRoutes() {
    // NotifyBean {content, isPush}: the latest notice
    route("GET", "$API/app/notify") { _ ->
        ok(store.notices.lastOrNull()?.let { mapOf("content" to it.content, "isPush" to it.isPush) })
    }
    // AppUpdateBean {versionCode, versionName, path (the package's address), updatemessage}: the newest version
    val newest = { _: Req ->
        ok(store.appVersions.maxByOrNull { it.versionCode }?.let {
            mapOf("versionCode" to it.versionCode, "versionName" to it.versionName, "path" to absolute(it.path),
                "updatemessage" to it.updatemessage)
        })
    }
    route("GET", "$API/appversion", newest)
    route("GET", "$API/appversion/current", newest)
    // {longitude, latituded (sic), first}: keeps the body as the user's last position
    authed("POST", "$API/user/uploadLocation") { req, user -> ok().also { store.positions[user.id] = req.json } }
    // {}: deletes the signed-in account and ends its sessions (the app's path "/milestone-api/api/user " arrives
    // without the space: OkHttp trims it)
    authed("DELETE", "$API/user") { _, user ->
        store.users.remove(user)
        store.tokens.values.removeAll { it == user.id }
        ok(msg = "账号已注销")
    }
}
