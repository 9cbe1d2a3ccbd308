/*
 * Stand-in for the app's server and its object store (the COS bucket), which are not part of this project: the
 * temporary upload settings (comm/cos/CosKeys.kt) and the bucket that comm/cos/CosChannel.kt PUTs files into, at
 * <server url>/cos/bucket/<key>. Objects are kept in store.objects; GET answers them (the media addresses).
 */
package stubs.server

import java.net.URLConnection

fun StandinServer.storageRoutes() {
    // CosKeys {bucketUrl, prefix, sessionToken, expiredTime (epoch seconds)}: valid for an hour
    authed("GET", "/milestone-admin/sys/oss/upload/temp/conf") { _, user ->
        val token = newId()
        val expiredTime = System.currentTimeMillis() / 1000 + 3600
        store.cosTokens[token] = expiredTime
        ok(mapOf("bucketUrl" to "$url/cos/bucket", "prefix" to "tzx/${user.id}/", "sessionToken" to token, "expiredTime" to expiredTime))
    }
    // the object's bytes, with header x-cos-security-token = a sessionToken not yet expired
    route("PUT", "/cos/bucket/**") { req ->
        val expiry = store.cosTokens[req.headers.getFirst("x-cos-security-token") ?: ""] ?: 0
        if (expiry < System.currentTimeMillis() / 1000) raw("AccessDenied".toByteArray(), "text/plain", 403)
        else raw(ByteArray(0), "text/plain").also { store.objects[req.params["**"]!!] = req.bytes }
    }
    route("GET", "/cos/bucket/**") { req ->
        val key = req.params["**"]!!
        store.objects[key]?.let { raw(it, URLConnection.guessContentTypeFromName(key) ?: "application/octet-stream") }
            ?: raw("NoSuchKey".toByteArray(), "text/plain", 404)
    }
}
