/*
 * Both overloads delegate to the core library's sm3 extensions; strings are hashed as their UTF-8
 * bytes.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.utils.sm3

import com.renritia.ic.gxnrmonitor.corelibrary.comm.sm3

/**
 * 国密SM3摘要（BouncyCastle），结果为小写十六进制
 */
object SM3Digest {
    fun out(data: String): String = data.sm3()

    fun out(data: ByteArray): String = data.sm3()
}
