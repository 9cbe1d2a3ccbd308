package com.renritia.ic.gxnrmonitor.cameralibrary.utils.sm3

/**
 * 国密SM3摘要（BouncyCastle），结果为小写十六进制
 */
object SM3Digest {
    fun out(data: String): String = out(data.toByteArray())

    fun out(data: ByteArray): String {
        val digest = org.bouncycastle.crypto.digests.SM3Digest()
        digest.update(data, 0, data.size)
        return ByteArray(digest.digestSize).also { digest.doFinal(it, 0) }.joinToString("") { "%02x".format(it) }
    }
}
