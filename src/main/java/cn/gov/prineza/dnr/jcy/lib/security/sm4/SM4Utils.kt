/*
 * Decrypts Base64 SM4 text through one shared instance whose key is mutable state. Callers set the
 * key with setSecretKey, which returns the instance so calls chain, and then call decryptDataCBC.
 * Every caller shares whichever key was set last.
 */
package cn.gov.prineza.dnr.jcy.lib.security.sm4

import android.util.Base64
import org.bouncycastle.crypto.engines.SM4Engine
import org.bouncycastle.crypto.modes.CBCBlockCipher
import org.bouncycastle.crypto.paddings.PKCS7Padding
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.crypto.params.ParametersWithIV

/**
 * 国密SM4解密: CBC模式, PKCS7填充, 密文为Base64. 16字节的密钥同时作为IV.
 */
class SM4Utils private constructor() {
    private var secretKey = ""

    fun setSecretKey(secretKey: String) = apply { this.secretKey = secretKey }

    // 解密失败(密文为空或密钥不对)返回 null
    fun decryptDataCBC(cipherText: String?): String? = runCatching {
        // The key string's UTF-8 bytes must number 16 for SM4; any other length makes init throw,
        // and runCatching turns that into null.
        val key = secretKey.toByteArray()
        val cipher = PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(SM4Engine()), PKCS7Padding())
        cipher.init(false, ParametersWithIV(KeyParameter(key), key))
        val input = Base64.decode(cipherText, Base64.DEFAULT)
        val out = ByteArray(cipher.getOutputSize(input.size))
        val n = cipher.processBytes(input, 0, input.size, out, 0)
        // processBytes may hold back the last block. doFinal writes it with the PKCS7 padding
        // removed, so n plus its count is the plaintext length.
        String(out, 0, n + cipher.doFinal(out, n))
    }.getOrNull()

    companion object {
        private val instance = SM4Utils()
        fun getInstance() = instance
    }
}
