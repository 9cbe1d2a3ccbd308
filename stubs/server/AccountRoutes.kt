/*
 * Stand-in for the app's server, which is not part of this project: the account endpoints (login, SMS codes,
 * register, passwords, user info, yearly counts, regions). Bodies and fields are the ones the app sends and reads
 * (modules/login/ui, net/Api.kt, net/ApiKt.kt, comm/UserBeen.kt, modules/main/data/Statistics.kt).
 */
package stubs.server

private const val API = "/milestone-api/api"

fun StandinServer.accountRoutes() {
    // {mobile, password} -> data {token}  (LoginBeen)
    route("POST", "$API/login") { req ->
        val user = store.user(req.str("mobile"))
        if (user == null || user.password != req.str("password")) fail(CODE_REFUSED, "帐号密码错误或账户未过审")
        else ok(mapOf("token" to store.newToken(user)))
    }
    // {mobile}: sends a login code to a known account
    route("POST", "$API/loginSmsCaptcha") { req ->
        val mobile = req.str("mobile")
        if (store.user(mobile) == null) fail(CODE_REFUSED, "该手机号未注册")
        else ok().also { store.sendSms(mobile) }
    }
    // {mobile, captcha} -> data {token}
    route("POST", "$API/loginCaptcha") { req ->
        val user = store.user(req.str("mobile"))
        if (user == null || !store.useSms(user.mobile, req.str("captcha"))) fail(CODE_REFUSED, "验证码错误或账户未过审")
        else ok(mapOf("token" to store.newToken(user)))
    }
    // {mobile}: sends a register code to a new number
    route("POST", "$API/registerSmsCaptcha") { req ->
        val mobile = req.str("mobile")
        if (mobile.isEmpty() || store.user(mobile) != null) fail(CODE_BAD_REQUEST, "该手机号已注册")
        else ok().also { store.sendSms(mobile) }
    }
    // {username (the person's name), mobile, password, captcha, regionId}
    route("POST", "$API/register") { req ->
        val mobile = req.str("mobile")
        when {
            store.user(mobile) != null -> fail(CODE_BAD_REQUEST, "该手机号已注册")
            store.region(req.str("regionId")) == null -> fail(CODE_BAD_REQUEST, "请选择行政区")
            req.str("password").isEmpty() -> fail(CODE_BAD_REQUEST, "请填写密码")
            !store.useSms(mobile, req.str("captcha")) -> fail(CODE_BAD_REQUEST, "验证码错误")
            else -> {
                val id = ((store.users.maxOfOrNull { it.id.toIntOrNull() ?: 0 } ?: 0) + 1).toString()
                store.users += User(
                    id = id, mobile = mobile, password = req.str("password"), username = req.str("username"),
                    realName = req.str("username"), regionId = req.str("regionId"),
                )
                ok(msg = "注册成功")
            }
        }
    }
    // {}: ends the token's session
    authed("POST", "$API/logout") { req, _ -> store.tokens.remove(req.token); ok() }
    // {mobile}: sends a reset code to a known account
    route("POST", "$API/user/rePwSmsCaptcha") { req ->
        val mobile = req.str("mobile")
        if (store.user(mobile) == null) fail(CODE_BAD_REQUEST, "该手机号未注册")
        else ok().also { store.sendSms(mobile) }
    }
    // {captcha, newPassword, mobile}
    route("PUT", "$API/user/rePassword") { req ->
        val user = store.user(req.str("mobile"))
        when {
            user == null -> fail(CODE_BAD_REQUEST, "该手机号未注册")
            req.str("newPassword").isEmpty() -> fail(CODE_BAD_REQUEST, "请填写新密码")
            !store.useSms(user.mobile, req.str("captcha")) -> fail(CODE_BAD_REQUEST, "验证码错误")
            else -> ok(msg = "密码已重置").also { user.password = req.str("newPassword") }
        }
    }
    // {password (old), newPassword, mobile}: changes the signed-in user's password
    authed("PUT", "$API/user/updatePassword") { req, user ->
        when {
            user.password != req.str("password") -> fail(CODE_BAD_REQUEST, "原密码错误")
            req.str("newPassword").isEmpty() -> fail(CODE_BAD_REQUEST, "请填写新密码")
            else -> ok(msg = "密码已修改").also { user.password = req.str("newPassword") }
        }
    }
    // ?uu=<the mobile the app stored at login>: the signed-in user as UserBeen
    authed("GET", "$API/user/userInfo") { _, user ->
        val region = store.region(user.regionId)
        ok(
            mapOf(
                "id" to user.id, "mobile" to user.mobile, "realName" to user.realName, "username" to user.username,
                "regionId" to user.regionId, "regionType" to (region?.type ?: ""), "regionName" to (region?.label ?: ""),
                "deptId" to user.deptId, "deptIdList" to listOfNotNull(user.deptId.ifEmpty { null }),
                "roleList" to listOfNotNull(user.roleName.ifEmpty { null }?.let { mapOf("roleName" to it) }),
            )
        )
    }
    // Statistics {patrolCount, reportCount, evidenceCount} (strings) of the current year: the tracks the user
    // ended, the problems the user reported and the evidence tasks the user handed in
    authed("GET", "$API/user/yearCount") { _, user ->
        val year = dateStr().take(4)
        fun String?.thisYear() = this?.startsWith(year) == true
        ok(mapOf(
            "patrolCount" to store.patrolPaths.count { it.userId == user.id && it.isEnd == 1 && it.endPatrolTime.thisYear() }.toString(),
            "reportCount" to store.reports.count { it.creatorId == user.id && it.createTime.thisYear() }.toString(),
            "evidenceCount" to store.evidence.count { it.uid == user.id && it.status > 1 && it.handInTime.thisYear() }.toString(),
        ))
    }
    // ?pid=: the children of a region as lib.multiplepicker.AddressBean, whose callers read `label` (the name) and
    // `value` (the region code, sent back as the next pid and as register's regionId). AddressBean's `status` is
    // the picker's own selection mark and is not sent. A missing pid lists the regions under the top-level one
    // (the app puts the top level, 广西壮族自治区, in front of them itself).
    route("GET", "$API/sys/region/list") { req ->
        val pid = req.query["pid"].orEmpty().ifEmpty { store.regions.firstOrNull { it.pid == "0" }?.value.orEmpty() }
        ok(store.regions.filter { it.pid == pid }.map { mapOf("label" to it.label, "value" to it.value) })
    }
}
