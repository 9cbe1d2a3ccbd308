/*
 * Carries one analysis result identifier as a mutable string, empty by default.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.map.data

data class CloudAnalystRet(var id:String = "")
