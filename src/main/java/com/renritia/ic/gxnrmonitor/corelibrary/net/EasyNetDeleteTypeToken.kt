/*
 * Captures the type Any as the target for DELETE response conversion.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.reflect.TypeToken

class EasyNetDeleteTypeToken : TypeToken<Any>()
