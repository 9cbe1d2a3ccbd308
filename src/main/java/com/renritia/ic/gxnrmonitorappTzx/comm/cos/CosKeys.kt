package com.renritia.ic.gxnrmonitorappTzx.comm.cos

/**
 * COS 临时上传配置（GET /milestone-admin/sys/oss/upload/temp/conf 的 data）
 * bucketUrl: 存储桶地址；prefix: 对象键前缀；sessionToken: 临时令牌；expiredTime: 失效时间（秒）
 */
data class CosKeys(
    var bucketUrl: String = "",
    var prefix: String = "",
    var sessionToken: String = "",
    var expiredTime: Long = 0,
)
