package com.renritia.ic.gxnrmonitorappTzx.net

/**
 * 请求类型
 * @property type Type
 */
class ListWarningsDeleteTypeToken : com.drake.net.reflect.TypeToken<com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen<com.renritia.ic.gxnrmonitorappTzx.modules.main.data.WarningList>>()
