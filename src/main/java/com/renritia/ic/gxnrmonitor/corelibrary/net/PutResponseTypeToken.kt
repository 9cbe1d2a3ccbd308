/*
 * TypeToken subclass over R that declares nothing beyond its parent.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.reflect.TypeToken

internal class PutResponseTypeToken<R : Any> : TypeToken<R>() {
}
