package com.renritia.ic.gxnrmonitorappTzx.modules.setting.data

/**
 * Class: [AppUpdateBean]
 *
 * Description:软件版本控制
 */
data class AppUpdateBean(
    //内部版本号
    var versionCode: Int? = 0,
    //外部版本名称
    val versionName: String? = null,
    //新版本安装包地址
    val path: String? = null,
    //版本更新信息
    val updatemessage: String? = null
)
